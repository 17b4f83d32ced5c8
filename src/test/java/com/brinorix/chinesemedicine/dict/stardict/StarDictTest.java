/*
 * Checks the StarDict readers and the file size helper on files made in a temporary folder. The
 * cases are an index with two entries laid out as IdxFile parses them, a gzip file holding both
 * texts back to back, a missing index, and a 2048-byte file.
 */
package com.brinorix.chinesemedicine.dict.stardict;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.brinorix.chinesemedicine.util.FileValidator;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StarDictTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsEntriesFromIdxAndTextsFromDictDz() throws Exception {
        // Each of these CJK characters, including the full-width comma, takes 3 bytes in UTF-8, so
        // first is 6 bytes and second is 15.
        byte[] first = "味甘".getBytes(UTF_8);
        byte[] second = "性寒，味苦".getBytes(UTF_8);
        File idx = tmp.newFile("t.idx");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(idx))) {
            // DataOutputStream writes ints big-endian, which matches how IdxFile reads each
            // NUL-ended name followed by offset and size.
            out.write("甲药".getBytes(UTF_8));
            out.write(0);
            out.writeInt(0);
            out.writeInt(first.length);
            out.write("乙".getBytes(UTF_8));
            out.write(0);
            // The second text starts where the first ends: offset 6, size 15.
            out.writeInt(first.length);
            out.writeInt(second.length);
        }
        File dz = tmp.newFile("t.dict.dz");
        // Both texts go into one compressed stream, so the offsets count bytes of the uncompressed
        // data.
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(dz))) {
            out.write(first);
            out.write(second);
        }

        IdxFile idxFile = new IdxFile(idx.getPath());
        idxFile.read();
        List<DictEntry> entries = idxFile.getEntries();
        assertEquals(2, entries.size());
        assertEquals("甲药", entries.get(0).getName());
        assertEquals("乙", entries.get(1).getName());
        assertEquals(first.length, entries.get(1).getOffset());
        assertEquals(second.length, entries.get(1).getSize());
        DictFile dictFile = new DictFile(dz.getPath());
        // The first call inflates the file; the second call reuses the bytes already held.
        assertEquals("味甘", dictFile.readDefinition(entries.get(0).getOffset(), entries.get(0).getSize()));
        assertEquals("性寒，味苦", dictFile.readDefinition(entries.get(1).getOffset(), entries.get(1).getSize()));
    }

    @Test
    public void missingIdxThrowsAndLeavesNoEntries() {
        IdxFile idxFile = new IdxFile(tmp.getRoot() + File.separator + "none.idx");
        assertThrows(FileNotFoundException.class, idxFile::read);
        // The failed read adds nothing, so the list stays empty.
        assertTrue(idxFile.getEntries().isEmpty());
    }

    @Test
    public void fileSizeIsInKilobytesForTypeTwo() throws Exception {
        File file = tmp.newFile("f");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        // 2048 / 1024 = 2.0 exactly, so the delta is 0.
        assertEquals(2.0, FileValidator.getFileSize(file.getPath(), 2), 0);
    }
}
