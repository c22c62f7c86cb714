/*
 * Stand-in for the Facebook Audience Network SDK (not served): only the members this app calls.
 * No ad ever loads here (no fill), so isAdLoaded() stays false and nothing is shown.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
