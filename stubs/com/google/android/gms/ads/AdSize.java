/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It lets the app's ad
 * code run: it sends nothing anywhere and shows no real ad.
 */
package com.google.android.gms.ads;

/**
 * An ad's height in density independent pixels.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
