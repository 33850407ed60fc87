package com.selmetix.app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.selmetix.app.common.SharedPreferencesController;
import com.selmetix.app.common.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    private Activity activity;
    private SharedPreferencesController preferences;
    private int closed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        preferences = SharedPreferencesController.getInstance(activity);
    }

    private void show() {
        new AdDialog(activity).show(new AdDialog.AdCloseListener() {
            @Override
            public void onClose() {
                closed++;
            }
        });
    }

    @Test
    public void belowTheLimitTheFlowGoesOnAtOnceAndIsCounted() {
        show();
        assertEquals(1, closed);
        assertEquals(1, preferences.getIntValueFromShPreferences(Constants.SHOW_AD_COUNTER_VALUE, 0));
    }

    @Test
    public void atTheLimitAnInterstitialShowsBehindTheLoaderThenTheFlowGoesOn() {
        preferences.saveIntValueToShPreferences(Constants.SHOW_AD_COUNTER_VALUE, Constants.SHOW_AD_AT);
        show();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        assertEquals(0, closed);
        assertEquals(0, preferences.getIntValueFromShPreferences(Constants.SHOW_AD_COUNTER_VALUE, -1));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loader.isShowing());
        assertEquals(1, closed);
    }

    @Test
    public void backOnTheLoaderSkipsTheAdAndTheFlowGoesOn() {
        preferences.saveIntValueToShPreferences(Constants.SHOW_AD_COUNTER_VALUE, Constants.SHOW_AD_AT);
        show();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, closed);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, closed);
    }
}
