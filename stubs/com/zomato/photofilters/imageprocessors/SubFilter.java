/*
 * Stand-in for the photo-filter library's sub-filter type (not served): one step of a Filter.
 */
package com.zomato.photofilters.imageprocessors;

/**
 * The library's sub-filter processes and returns a Bitmap, not a pixel array.
 */
public interface SubFilter {
    /**
     * Changes the colour channels of each ARGB pixel in place; alpha is kept.
     */
    void process(int[] pixels);
}
