/*
 * Part of the stand-in for the photo-filter library (not served): channel arithmetic the
 * sub-filters share.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

final class Channels {
    private Channels() {
    }

    static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }

    static int clamp(int value) {
        return value < 0 ? 0 : value > 255 ? 255 : value;
    }
}
