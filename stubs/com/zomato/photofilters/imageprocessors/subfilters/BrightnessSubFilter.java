/*
 * Stand-in for the photo-filter library's brightness sub-filter (not served).
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Adds the same amount (-255..255) to the red, green and blue of every pixel.
 */
public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void process(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | Channels.clamp(((p >> 16) & 0xFF) + brightness) << 16
                    | Channels.clamp(((p >> 8) & 0xFF) + brightness) << 8
                    | Channels.clamp((p & 0xFF) + brightness);
        }
    }
}
