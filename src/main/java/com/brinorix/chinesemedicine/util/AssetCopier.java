/*
 * Puts files onto storage. copyAssets copies each file listed directly under an asset folder into
 * a destination folder. unzip expands an archive into a folder and then notifies the stored
 * callback. Both stream their bytes through copy in 8 KB chunks. init must run before unzip,
 * because the callback is a single static field shared by every caller and stays null until init
 * sets it.
 */
package com.brinorix.chinesemedicine.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Copies a folder of the app's assets to storage and unpacks zip files there.
 */
public class AssetCopier {
    /**
     * Set only by init; if unzip runs first, it throws NullPointerException after writing all the
     * files.
     */
    private static CopyCallback callback;

    /**
     * Keeps the context as the callback that unzip tells when the files are ready.
     */
    public static void init(Context context) {
        // Throws ClassCastException if the context does not implement CopyCallback.
        callback = (CopyCallback) context;
    }

    public static void copyAssets(Context context, String assetDir, String destDir) throws IOException {
        new File(destDir).mkdirs();
        for (String name : context.getAssets().list(assetDir)) {
            try (InputStream in = context.getAssets().open(assetDir + File.separator + name)) {
                copy(in, new File(destDir, name));
            }
        }
    }

    public static void unzip(String zipPath, String destDir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // The parent folder is created here because an archive may list a file without
                    // a separate entry for its folder.
                    file.getParentFile().mkdirs();
                    // ZipInputStream.read returns -1 at the end of the current entry, so copy
                    // writes exactly this entry and leaves the stream open for the next one.
                    copy(zip, file);
                }
            }
        }
        // Reached only when every entry is extracted; any IOException skips the callback.
        callback.onFilesCopied();
    }

    public static void deleteFile(String path) {
        // The boolean result is ignored, and File.delete removes a folder only when it is empty.
        new File(path).delete();
    }

    private static void copy(InputStream in, File dest) throws IOException {
        // FileOutputStream replaces any existing file at dest; only the output is closed here, and
        // closing the input is left to the caller.
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
