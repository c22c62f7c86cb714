/*
 * Stand-in for the photo-filter library's contrast sub-filter (not served).
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Stretches each channel away from mid-grey (128) by the factor: above 1 more contrast, below 1
 * less.
 */
public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | Channels.clamp((((p >> 16) & 0xFF) - 128) * contrast + 128) << 16
                    | Channels.clamp((((p >> 8) & 0xFF) - 128) * contrast + 128) << 8
                    | Channels.clamp(((p & 0xFF) - 128) * contrast + 128);
        }
    }
}
