package com.selmetix.app.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: image size on Wi-Fi, image size on the mobile network and whether the aspect
 * ratio is kept. Util reads the values back.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
