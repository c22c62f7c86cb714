/*
 * Stand-in for the photo-filter library's saturation sub-filter (not served).
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Moves each pixel towards (below 1) or away from (above 1) its own grey, the Rec. 601 luma;
 * 0 gives black and white.
 */
public class SaturationSubfilter implements SubFilter {
    private final float saturation;

    public SaturationSubfilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            pixels[i] = (p & 0xFF000000)
                    | Channels.clamp(grey + (r - grey) * saturation) << 16
                    | Channels.clamp(grey + (g - grey) * saturation) << 8
                    | Channels.clamp(grey + (b - grey) * saturation);
        }
    }
}
