/*
 * An immutable holder for one font entry: the name is set once, read back through getFileName, and
 * never checked.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility;

/**
 * One entry of the text dialog's font list: the font's file name in the assets.
 */
public class FontItem {
    private final String fileName;

    public FontItem(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
