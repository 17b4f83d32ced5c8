/*
 * Parses an index file into DictEntry objects in file order. read() gathers name bytes until a
 * NUL, then reads two big-endian ints as that entry's offset and size. getEntries hands out the
 * same list that read appends to, so calling read twice lists every entry twice.
 */
package com.brinorix.chinesemedicine.dict.stardict;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The StarDict .idx file: for each entry a UTF-8 name ended by a NUL byte, then the 32-bit
 * big-endian offset and size of its text in the .dict data.
 */
public class IdxFile {
    private String path;
    private List<DictEntry> entries = new ArrayList<>();

    public IdxFile(String path) {
        this.path = path;
    }

    public void read() throws FileNotFoundException {
        // The file is opened outside the try, so a missing file reaches the caller as
        // FileNotFoundException and the list stays empty.
        FileInputStream in = new FileInputStream(path);
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(in))) {
            ByteArrayOutputStream name = new ByteArrayOutputStream();
            int b;
            while ((b = data.read()) != -1) {
                // UTF-8 never uses byte 0 inside a multi-byte character, so the first 0 always
                // ends the name.
                if (b != 0) {
                    name.write(b);
                    continue;
                }
                // readInt throws EOFException if fewer than 8 bytes follow the NUL; the catch
                // below then ends parsing and keeps the entries already added.
                entries.add(new DictEntry(name.toString("UTF-8"), data.readInt(), data.readInt()));
                // Clears the buffer so the next name does not start with this one's bytes.
                name.reset();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<DictEntry> getEntries() {
        return entries;
    }
}
