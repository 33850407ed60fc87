package com.selmetix.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.google.common.util.concurrent.MoreExecutors;
import com.selmetix.app.TestPhotos;
import com.selmetix.app.common.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

/**
 * The rules of preparing a gallery photo for sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGetActionTest {

    private final File folder = TestPhotos.defaultFolder();
    private Activity activity;
    private String sharedPath;
    private Integer errorCode;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void run(Uri uri, int width, int height, boolean wifi) {
        sharedPath = null;
        errorCode = null;
        new PhotoGetAction(new PhotoGetActionListener() {
            @Override
            public void onSuccess(String path) {
                sharedPath = path;
            }

            @Override
            public void onError(int code) {
                errorCode = code;
            }
        }, activity, folder, activity.getContentResolver(), uri, width, height, wifi, 90).doAction();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shared() {
        assertNull(errorCode);
        return BitmapFactory.decodeFile(sharedPath);
    }

    @Test
    public void onWifiTheOriginalSizeIsSharedAsIs() throws Exception {
        TestPhotos.wifi(activity);
        Uri photo = TestPhotos.galleryPhoto(activity.getContentResolver(), "big.jpg", 1600, 1200);
        run(photo, 0, 0, true);
        assertEquals(TestPhotos.galleryFile(activity.getContentResolver(), photo).getAbsolutePath(), sharedPath);
        assertFalse(folder.exists() && folder.list().length > 0);
    }

    @Test
    public void aPhotoIsTurnedByItsExifAngle() throws Exception {
        Uri photo = TestPhotos.galleryPhoto(activity.getContentResolver(), "turned.jpg", 1600, 1200);
        TestPhotos.setExifOrientation(TestPhotos.galleryFile(activity.getContentResolver(), photo), ExifInterface.ORIENTATION_ROTATE_90);
        run(photo, 640, 480, false);
        Bitmap bitmap = shared();
        assertEquals(480, bitmap.getWidth());
        assertEquals(640, bitmap.getHeight());
    }

    @Test
    public void theAspectRatioSettingChoosesExactSizeOrFitInside() throws Exception {
        Uri photo = TestPhotos.galleryPhoto(activity.getContentResolver(), "square.jpg", 1000, 1000);
        run(photo, 640, 480, false);
        Bitmap fitted = shared();
        assertEquals(480, fitted.getWidth());
        assertEquals(480, fitted.getHeight());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(Constants.KEEP_ASPECT_RATIO, false).commit();
        run(photo, 640, 480, false);
        Bitmap exact = shared();
        assertEquals(640, exact.getWidth());
        assertEquals(480, exact.getHeight());
    }

    @Test
    public void aVideoIsNotResized() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri video = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = activity.getContentResolver().openOutputStream(video)) {
            out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        String path = TestPhotos.galleryFile(activity.getContentResolver(), video).getAbsolutePath();
        // What a phone's media framework reads from a real clip: its size, its length and a frame.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        run(video, 640, 480, false);
        assertEquals(Integer.valueOf(3), errorCode);
        assertNull(sharedPath);
    }

    @Test
    public void aPhotoRemovedFromTheGalleryIsReportedAndNothingRuns() throws Exception {
        Uri photo = TestPhotos.galleryPhoto(activity.getContentResolver(), "gone.jpg", 160, 120);
        File file = TestPhotos.galleryFile(activity.getContentResolver(), photo);
        assertTrue(file.delete());
        run(photo, 640, 480, false);
        assertEquals(file.getName() + " has deleted or moved from gallery. Refresh gallery.", ShadowToast.getTextOfLatestToast());
        assertNull(sharedPath);
        assertNull(errorCode);
        assertFalse(folder.exists() && folder.list().length > 0);

        activity.getContentResolver().delete(photo, null, null);
        run(photo, 640, 480, false);
        assertEquals("File do not exits in gallery.", ShadowToast.getTextOfLatestToast());
        assertNull(sharedPath);
        assertNull(errorCode);
    }
}
