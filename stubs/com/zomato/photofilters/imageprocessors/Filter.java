/*
 * Stand-in for the photo-filter library's Filter (not served): a filter is a list of sub-filters
 * run in order over the pixels of a bitmap, done here in plain Java.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /**
     * Returns a new ARGB_8888 bitmap holding the filtered pixels; the given bitmap is left as it
     * is. A filter without sub-filters returns an unchanged copy.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels);
        }
        // Unlike the library, which writes the result back into the given mutable bitmap, this
        // stub builds a new one.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
