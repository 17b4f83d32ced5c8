package com.brinorix.chinesemedicine.dict.stardict;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * The StarDict .dict.dz file: the entries' texts, gzip-compressed.
 */
public class DictFile {
    private String path;

    public DictFile(String path) {
        this.path = path;
    }

    /**
     * Returns the UTF-8 text of size bytes at offset in the uncompressed data.
     */
    public String readDefinition(int offset, int size) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(path)))) {
            in.skip(offset);
            byte[] text = new byte[size];
            in.readFully(text);
            return new String(text, StandardCharsets.UTF_8);
        }
    }
}
