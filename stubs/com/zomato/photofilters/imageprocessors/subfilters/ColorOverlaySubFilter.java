/*
 * Stand-in for the photo-filter library's colour overlay sub-filter (not served).
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

/**
 * Tints the picture: each channel gets depth (0..255) times that channel's weight (0..1) added.
 */
public class ColorOverlaySubFilter implements SubFilter {
    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void process(int[] pixels) {
        float addRed = depth * red;
        float addGreen = depth * green;
        float addBlue = depth * blue;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000)
                    | Channels.clamp(((p >> 16) & 0xFF) + addRed) << 16
                    | Channels.clamp(((p >> 8) & 0xFF) + addGreen) << 8
                    | Channels.clamp((p & 0xFF) + addBlue);
        }
    }
}
