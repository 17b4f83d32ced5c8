/*
 * Loads the key=value lines of a text file, read as UTF-8, into a map. Each line is split at its
 * first '=', and both sides are trimmed. A key that appears twice keeps its last value.
 */
package com.brinorix.chinesemedicine.dict.stardict;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The StarDict .ifo file: the dictionary's key=value description lines.
 */
public class IfoFile {
    private String path;
    private Map<String, String> info = new HashMap<>();

    public IfoFile(String path) {
        this.path = path;
    }

    public void read() throws FileNotFoundException {
        // The file is opened outside the try, so a missing file throws FileNotFoundException to
        // the caller instead of being logged.
        FileInputStream in = new FileInputStream(path);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // eq > 0 drops lines with no '=' (eq is -1) and lines that start with '=' (the key
                // would be empty).
                if (eq > 0) {
                    // Only the first '=' splits the line, so " a = b=c " stores key "a" with value
                    // "b=c".
                    info.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
