/*
 * Reads entry texts out of a gzip-compressed file. The first readDefinition call inflates the
 * whole file into memory, and later calls reuse those bytes. Each call then copies size bytes
 * starting at offset and decodes them as UTF-8. Offsets and sizes are meant to come from the
 * entries that IdxFile reads.
 */
package com.brinorix.chinesemedicine.dict.stardict;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * The StarDict .dict.dz file: the entries' texts, gzip-compressed. It is decompressed once, on the
 * first read.
 */
public class DictFile {
    private String path;
    /**
     * Null until the first read; from then on it holds the entire uncompressed file for as long as
     * this object lives.
     */
    private byte[] data;

    public DictFile(String path) {
        this.path = path;
    }

    /**
     * Returns the UTF-8 text of size bytes at offset in the uncompressed data.
     */
    public String readDefinition(int offset, int size) throws IOException {
        if (data == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new GZIPInputStream(new FileInputStream(path))) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            data = out.toByteArray();
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // The offset counts into the uncompressed bytes. Past the end, skip stops at the end, so
        // readFully below throws EOFException, as it also does whenever offset plus size exceeds
        // the data.
        in.skip(offset);
        byte[] text = new byte[size];
        in.readFully(text);
        return new String(text, StandardCharsets.UTF_8);
    }
}
