/*
 * Shows an error screen when external storage cannot be written, with a banner ad in non-premium
 * builds and a button to check again. Each press reads the current storage state; when storage is
 * mounted read-write the screen closes and LauncherActivity is started again, otherwise a toast
 * asks the user to check the SD card. The two storage flags are filled only by
 * updateExternalStorageState, which the button calls before reading them.
 */
package com.selmetix.app.ui;

import com.selmetix.smartphotoshare.LauncherActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selmetix.app.common.util.Constants;
import com.selmetix.app.common.util.Logger;
import com.selmetix.app.common.util.Message;
import com.selmetix.app.common.util.Util;

/**
 * Activity show alert when mobile media is not mounted or SD card not
 * inserted.
 */
public class MediaErrorActivity extends AppCompatActivity {

    protected String TAG = "MediaErrorActivity";
    /**
     * True when storage is mounted either read-write or read-only.
     */
    boolean mExternalStorageAvailable = false;
    /**
     * True only when storage is mounted read-write; this is the flag the retry button acts on.
     */
    boolean mExternalStorageWriteable = false;

    AdView adView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_error_at_main_page);
        // Runs after setContentView so the ad container can be found in the layout.
        showAd();
        Button checkMedia = findViewById(R.id.checkMedia);
        checkMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateExternalStorageState();
                // Read-only media is not enough; the app still needs to write, so that state keeps
                // the user here.
                if (mExternalStorageWriteable) {
                    finish();
                    Intent myIntent = new Intent(MediaErrorActivity.this, LauncherActivity.class);
                    // CLEAR_TOP removes any activities above an existing LauncherActivity in the
                    // task instead of stacking another copy on top.
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(myIntent);
                } else {
                    Message.showToast(MediaErrorActivity.this, "Check your mobile media (SD card) is inserted properly or remount media.");
                }
            }
        });
    }

    public void hideAd()
    {
        // Removing the views and setting the container GONE leaves no empty space where the banner
        // would be.
        RelativeLayout layout = findViewById(R.id.adLayout);
        if (layout!=null)
        {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    public void showAd()
    {
        if (!Constants.isPremiumVersion) {
            // The banner fills the container's width and is centred within it.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout layout = findViewById(R.id.adLayout);
            // Any error while building or loading the banner, including a missing container, is
            // only logged, so the screen still works without an ad.
            try {
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getResources().getString(R.string.admob_ad_unit_id));
                Logger.i("G-PublisherAdUnitId", getResources().getString(R.string.admob_ad_unit_id));

                layout.addView(adView, p);

                AdRequest adRequest = Util.getGoogleAdRequest();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            hideAd();
        }
    }

    void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED sets both flags, MEDIA_MOUNTED_READ_ONLY sets only the available flag, and
        // every other state clears both.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
    }
}
