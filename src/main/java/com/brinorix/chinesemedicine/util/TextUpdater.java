/*
 * Sets a text view to the heading, a blank line, then the content.
 */
package com.brinorix.chinesemedicine.util;

import android.widget.TextView;

/**
 * Shows an entry's text in a text view.
 */
public class TextUpdater {

    public static void showContent(TextView textView, String heading, String content) {
        // String concatenation turns a null heading or content into the word "null".
        textView.setText(heading + "\n\n" + content);
    }
}
