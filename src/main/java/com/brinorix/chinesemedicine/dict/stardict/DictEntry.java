/*
 * Holds one dictionary entry: the name, byte offset and byte length given at construction, plus
 * the text, which stays null until setContent is called, normally with what
 * DictFile.readDefinition returns for this offset and size.
 */
package com.brinorix.chinesemedicine.dict.stardict;

/**
 * One dictionary entry: its name, offset and size from the .idx file, and its text once read.
 */
public class DictEntry {
    private String name;
    private int offset;
    private int size;
    private String content;

    public DictEntry(String name, int offset, int size) {
        this.name = name;
        this.offset = offset;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
