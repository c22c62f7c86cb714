/*
 * Plain holder of four int sizes with getters and setters, with no check tying them together.
 * BitmapLoader.decode fills the original size from the image's bounds; width and height stay 0
 * until a caller sets them.
 */
package com.brirarix.animalphoto.animalphotoeditor.util;

/**
 * The size of an image as stored (original) and the size chosen for saving.
 */
public class ImageSize {
    private int originalWidth;
    private int originalHeight;
    private int width;
    private int height;

    public int getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(int originalWidth) {
        this.originalWidth = originalWidth;
    }

    public int getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(int originalHeight) {
        this.originalHeight = originalHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
