/*
 * Stand-in for the Facebook Audience Network SDK (not served): only the members this app calls.
 * No ad ever loads here (no fill), so isAdLoaded() stays false and nothing is shown.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    /**
     * Ignores both ad arguments; the SDK's view shows the AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
