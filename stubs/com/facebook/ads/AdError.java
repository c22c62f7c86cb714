/*
 * Stand-in for the Facebook Audience Network SDK (not served): only the members this app calls.
 * No ad ever loads here (no fill), so isAdLoaded() stays false and nothing is shown.
 */
package com.facebook.ads;

public class AdError {
}
