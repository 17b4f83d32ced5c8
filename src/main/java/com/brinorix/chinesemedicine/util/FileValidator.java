/*
 * Size helper for files.
 */
package com.brinorix.chinesemedicine.util;

import java.io.File;

/**
 * File checks for the dictionary set.
 */
public class FileValidator {

    /**
     * The file's size in the unit that sizeType names: 1 bytes, 2 kilobytes, 3 megabytes, 4 gigabytes.
     */
    public static double getFileSize(String path, int sizeType) {
        // Divides the byte count by 1024^(sizeType-1), so 2048 bytes with type 2 gives 2.0. A
        // missing file has length 0 and gives 0.
        return new File(path).length() / Math.pow(1024, sizeType - 1);
    }
}
