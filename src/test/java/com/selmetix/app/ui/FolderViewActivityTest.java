/*
 * Robolectric tests for FolderViewActivity, started through open() with the folder path in the
 * "hiddenfolderpath" extra. One test checks that the grid lists the photos written into the folder
 * and that tapping one starts PhotoViewerActivity with that photo's path. The other drives the
 * share-from-gallery menu through the picker result, then checks the resized copy, its thumbnail,
 * the grid count and the chooser. The first test writes its files before open() so they already
 * exist when the activity starts.
 */
package com.selmetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.common.util.concurrent.MoreExecutors;
import com.selmetix.app.TestPhotos;
import com.selmetix.app.common.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FolderViewActivityTest {

    /**
     * TestPhotos.defaultFolder() gives the folder that both tests write into and that the activity
     * is pointed at.
     */
    private final File folder = TestPhotos.defaultFolder();

    private FolderViewActivity open() {
        Intent intent = new Intent().putExtra("hiddenfolderpath", folder.getAbsolutePath());
        // setup() takes the activity through create, start and resume, so findViewById works on
        // the returned activity.
        return Robolectric.buildActivity(FolderViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheKeptPhotosAndOpensTheTappedOne() throws Exception {
        for (String name : new String[] {"640x480_a.jpg", "640x480_b.jpg"}) {
            // Each photo also gets a smaller JPEG at the path Util.mapActualFileToThumbnail gives
            // for it, so both files exist before the activity opens.
            File photo = TestPhotos.jpeg(new File(folder, name), 64, 48);
            TestPhotos.jpeg(Util.mapActualFileToThumbnail(photo), 32, 24);
        }
        FolderViewActivity activity = open();
        GridView grid = (GridView) activity.findViewById(R.id.grid);

        assertEquals(2, grid.getAdapter().getCount());
        assertNotNull(((ImageView) grid.getAdapter().getView(1, null, grid)).getDrawable());
        // The assertions below tie position 1 to 640x480_b.jpg, the second name in the loop.
        shadowOf(grid).performItemClick(1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(folder, "640x480_b.jpg").getAbsolutePath(), viewer.getStringExtra("filePath"));
    }

    @Test
    public void sharesAGalleryPhotoResizedForTheMobileNetwork() throws Exception {
        // A direct executor runs AsyncTask work on the calling thread, so idling the main looper
        // afterwards is enough to finish the share.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        FolderViewActivity activity = open();
        Uri photo = TestPhotos.galleryPhoto(activity.getContentResolver(), "pick.jpg", 1600, 1200);
        // The expected copy is the gallery file's own name prefixed with gprs_640x480_. For
        // example, the 1600x1200 pick should come out 640x480.
        String name = "gprs_640x480_" + TestPhotos.galleryFile(activity.getContentResolver(), photo).getName();

        shadowOf(activity).clickMenuItem(R.id.menu_share_from_gallery);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // receiveResult hands the picked photo's URI back as if the picker had returned RESULT_OK.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(Looper.getMainLooper()).idle();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the image size is read, not its pixels.
        BitmapFactory.decodeFile(new File(folder, name).getAbsolutePath(), bounds);
        assertEquals(640, bounds.outWidth);
        assertEquals(480, bounds.outHeight);
        assertTrue(Util.mapActualFileToThumbnail(new File(folder, name)).isFile());
        // The gallery photo itself is not in the folder, so only the shared copy shows in the
        // grid.
        assertEquals(1, ((GridView) activity.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
