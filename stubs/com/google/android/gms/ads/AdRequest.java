/*
 * Stand-in for the Google Mobile Ads SDK (not served): only the members this app calls.
 * No ad ever loads here (no fill), so isLoaded() stays false and banners stay empty.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
