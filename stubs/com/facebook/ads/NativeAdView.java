/*
 * Stand-in for the Facebook Audience Network SDK (not served): only the members this app calls.
 * No ad ever loads here (no fill), so isAdLoaded() stays false and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class NativeAdView {
    public enum Type {
        HEIGHT_120
    }

    /**
     * An empty view: there is no ad content to render.
     */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new LinearLayout(context);
    }
}
