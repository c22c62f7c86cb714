/*
 * Stand-in for the Facebook Audience Network SDK (not served): only the members this app calls.
 * No ad ever loads here (no fill), so isAdLoaded() stays false and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no request and never calls the listener, unlike the SDK's loadAd.
     */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Nothing is loaded, so there is nothing to show.
     */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
