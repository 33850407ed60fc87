/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. It lets the app's ad
 * code run: it sends nothing anywhere and shows no real ad.
 */
package com.google.android.gms.ads;

/**
 * Receives an ad's events; every method does nothing unless overridden.
 */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
