/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members this app calls.
 * No ad ever loads here (no fill), so isLoaded() stays false and banners stay empty.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
