/*
 * Robolectric tests for MediaErrorActivity's checkMedia button. While storage is not mounted, a
 * click shows a toast and the screen stays open with its AdView in adLayout. After
 * TestPhotos.mount(), the same click starts LauncherActivity and finishes the screen.
 */
package com.selmetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.selmetix.app.TestPhotos;
import com.selmetix.smartphotoshare.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaErrorActivityTest {

    @Test
    public void staysWhileTheStorageIsRemoved() {
        MediaErrorActivity screen = Robolectric.buildActivity(MediaErrorActivity.class).setup().get();
        assertTrue(((RelativeLayout) screen.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);

        screen.findViewById(R.id.checkMedia).performClick();
        assertEquals("Check your mobile media (SD card) is inserted properly or remount media.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void startsTheAppAgainOnceTheStorageIsBack() {
        MediaErrorActivity screen = Robolectric.buildActivity(MediaErrorActivity.class).setup().get();
        // Mounting after setup lets the already open screen see the storage come back on the next
        // click.
        TestPhotos.mount();
        screen.findViewById(R.id.checkMedia).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
