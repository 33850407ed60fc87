package com.selmetix.app.common.util;

/**
 * Application wide constants and preference keys.
 */
public class Constants {

    /** This is the free, ad-supported build. */
    public static final boolean isPremiumVersion = false;

    /** Preference key of the counter of flows started since the last interstitial ad. */
    public static final String SHOW_AD_COUNTER_VALUE = "SHOW_AD_COUNTER_VALUE";
    /** Counter value at which the next flow shows an interstitial ad. */
    public static final int SHOW_AD_AT = 3;

    /** Preference keys of the settings screen (res/xml/settings.xml). */
    public static final String IMAGE_SIZE_ON_WIFI = "image_size_on_wifi";
    public static final String IMAGE_SIZE_ON_GPRS = "image_size_on_gprs";
    public static final String KEEP_ASPECT_RATIO = "keep_aspect_ratio";
}
