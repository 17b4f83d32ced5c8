/*
 * Called by AssetCopier.unzip, on the thread that called it, once every entry is written.
 */
package com.brinorix.chinesemedicine.util;

/**
 * Told when the dictionary files have been copied and unpacked.
 */
public interface CopyCallback {
    void onFilesCopied();
}
