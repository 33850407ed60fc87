/*
 * Robolectric test that LauncherActivity, with storage mounted, creates
 * smartphotoshare/contents/default and empties smartphotoshare/temp. It then checks that the
 * launcher starts FolderViewActivity with that folder in the "hiddenfolderpath" extra and finishes
 * itself.
 */
package com.selmetix.smartphotoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selmetix.app.TestPhotos;
import com.selmetix.app.ui.FolderViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void preparesTheFoldersAndOpensTheFolderView() throws Exception {
        File ext = TestPhotos.mount();
        // A file left in the temp folder before launch must be gone afterwards, while the folder
        // itself remains for list() to read.
        File left = new File(ext, "smartphotoshare/temp/old.jpg");
        left.getParentFile().mkdirs();
        assertTrue(left.createNewFile());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        File folder = new File(ext, "smartphotoshare/contents/default");
        assertTrue(folder.isDirectory());
        assertEquals(0, left.getParentFile().list().length);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FolderViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(folder.getAbsolutePath(), next.getStringExtra("hiddenfolderpath"));
        assertTrue(launcher.isFinishing());
    }
}
