/*
 * Robolectric tests for PhotoViewerActivity, opened with the "filePath" extra. The viewer shows
 * the photo with the network and size in the toolbar subtitle, and it finishes when the file is
 * missing or storage is not writable. Its share item copies the photo to smartphotoshare/temp and
 * offers it in a chooser. Its remove item deletes the photo and its thumbnail and closes. setUp
 * writes a fresh photo and thumbnail and installs a direct AsyncTask executor, so background work
 * completes once the main looper is idled.
 */
package com.selmetix.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.common.util.concurrent.MoreExecutors;
import com.selmetix.app.TestPhotos;
import com.selmetix.app.common.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {

    /**
     * Rewritten by setUp before each test; the delete test checks that both this and the thumbnail
     * are gone.
     */
    private File photo;
    private File thumbnail;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        photo = TestPhotos.jpeg(new File(TestPhotos.defaultFolder(), "gprs_640x480_a.jpg"), 64, 48);
        thumbnail = TestPhotos.jpeg(Util.mapActualFileToThumbnail(photo), 32, 24);
    }

    private ActivityController<PhotoViewerActivity> open(String path) {
        return Robolectric.buildActivity(PhotoViewerActivity.class, new Intent().putExtra("filePath", path)).setup();
    }

    @Test
    public void showsThePhotoUnderTheConnectionsSize() {
        ActivityController<PhotoViewerActivity> controller = open(photo.getAbsolutePath());
        PhotoViewerActivity viewer = controller.get();
        Toolbar toolbar = (Toolbar) viewer.findViewById(R.id.toolbar);

        // The photo is 64 pixels wide, below the 640 of the GPRS size, and the shown bitmap is
        // still 64 wide, so a smaller photo is not scaled up.
        assertEquals(64, ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
        assertEquals("Gallery", toolbar.getTitle());
        assertEquals("GPRS 640x480", toolbar.getSubtitle());
        assertTrue(((RelativeLayout) viewer.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);

        TestPhotos.wifi(viewer);
        // Only after pause and resume does the subtitle switch to the Wi-Fi size, 1024x768.
        controller.pause().resume();
        assertEquals("WIFI 1024x768", toolbar.getSubtitle());
    }

    @Test
    public void closesWithoutAnExistingFile() {
        // An empty path and a path to a file that does not exist both leave the activity finishing
        // during setup.
        assertTrue(open("").get().isFinishing());
        assertTrue(open(new File(photo.getParentFile(), "missing.jpg").getAbsolutePath()).get().isFinishing());
    }

    @Test
    public void sendsToTheMediaErrorScreenWhenStorageIsNotWritable() {
        // Read-only storage counts as not writable, so the viewer finishes and starts
        // MediaErrorActivity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        PhotoViewerActivity viewer = open(photo.getAbsolutePath()).get();
        assertTrue(viewer.isFinishing());
        assertEquals(MediaErrorActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareCopiesThePhotoToTempAndOffersIt() throws Exception {
        PhotoViewerActivity viewer = open(photo.getAbsolutePath()).get();
        shadowOf(viewer).clickMenuItem(R.id.menu_action_bar_share);
        // Idling runs the copy and the chooser start, which the direct executor has left on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The copy keeps the photo's name under smartphotoshare/temp on external storage and must
        // match it byte for byte.
        File copy = new File(Environment.getExternalStorageDirectory(), "smartphotoshare/temp/" + photo.getName());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is a file URI for the temp copy, not for the original photo.
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareOfAFileGoneSinceOpeningIsReported() {
        PhotoViewerActivity viewer = open(photo.getAbsolutePath()).get();
        // Deleting after opening shows that the file is checked again when share is clicked, not
        // only on open.
        assertTrue(photo.delete());
        shadowOf(viewer).clickMenuItem(R.id.menu_action_bar_share);
        assertEquals("Slected file does not exists.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesThePhotoAndItsThumbnailAndCloses() {
        PhotoViewerActivity viewer = open(photo.getAbsolutePath()).get();
        shadowOf(viewer).clickMenuItem(R.id.menu_action_bar_remove);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(photo.exists());
        assertFalse(thumbnail.exists());
        // Two toasts appear: showedToast finds the earlier one, while getTextOfLatestToast returns
        // the last.
        assertTrue(ShadowToast.showedToast("Selected item(s) deleted successfully."));
        assertEquals("File deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }
}
