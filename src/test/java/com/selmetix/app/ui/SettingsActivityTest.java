/*
 * Robolectric test of the settings screen reached from PhotoViewerActivity's menu. It checks that
 * the screen has three preferences and that values set on its two image size lists are the ones
 * Util reads back. It also checks that the viewer shows the new GPRS size in its toolbar subtitle
 * after a pause and resume.
 */
package com.selmetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.v7.widget.Toolbar;

import com.selmetix.app.TestPhotos;
import com.selmetix.app.common.util.Constants;
import com.selmetix.app.common.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void aSizeChosenInTheViewersSettingsIsTheOneUsed() throws Exception {
        // A tiny 8x8 photo is enough, since only the viewer's menu and subtitle are used here.
        File photo = TestPhotos.jpeg(new File(TestPhotos.defaultFolder(), "a.jpg"), 8, 8);
        ActivityController<PhotoViewerActivity> viewer = Robolectric.buildActivity(PhotoViewerActivity.class,
                new Intent().putExtra("filePath", photo.getAbsolutePath())).setup();
        shadowOf(viewer.get()).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(viewer.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        // The intent the viewer's menu started is reused, so SettingsActivity runs with whatever
        // extras the viewer gave it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals(3, settings.getPreferenceScreen().getPreferenceCount());
        assertTrue(settings.findPreference(Constants.KEEP_ASPECT_RATIO) instanceof CheckBoxPreference);
        ((ListPreference) settings.findPreference(Constants.IMAGE_SIZE_ON_WIFI)).setValue("0x0");
        ((ListPreference) settings.findPreference(Constants.IMAGE_SIZE_ON_GPRS)).setValue("320x240");

        // ListPreference.setValue stores the values under the Constants keys, and Util's getters
        // read them back from the context.
        assertEquals("0x0", Util.getImageSizeOnWIFI(settings));
        assertEquals("320x240", Util.getImageSizeOnGPRS(settings));
        // The viewer picks up the 320x240 GPRS size only when it resumes.
        viewer.pause().resume();
        assertEquals("GPRS 320x240", ((Toolbar) viewer.get().findViewById(R.id.toolbar)).getSubtitle());
    }
}
