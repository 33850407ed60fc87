package com.selmetix.app.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.common.util.concurrent.MoreExecutors;
import com.selmetix.app.TestPhotos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The error paths of deleting kept photos.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteActionTest {

    private Activity activity;
    private boolean succeeded;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void delete(File... files) {
        new DeleteAction(new ActionListener() {
            @Override
            public void onSuccess() {
                succeeded = true;
            }
        }, activity, new ArrayList<>(Arrays.asList(files))).doAction();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmptyListAsksForASelection() {
        delete();
        assertEquals("Select item to delete.", ShadowToast.getTextOfLatestToast());
        assertFalse(succeeded);
    }

    @Test
    public void aFileThatCannotBeDeletedFailsTheBatch() throws Exception {
        File folder = TestPhotos.defaultFolder();
        File deletable = TestPhotos.jpeg(new File(folder, "a.jpg"), 8, 8);
        // A folder that still holds a file can't be deleted.
        File stuck = new File(folder, "stuck");
        TestPhotos.jpeg(new File(stuck, "b.jpg"), 8, 8);

        delete(stuck, deletable);
        assertFalse(deletable.exists());
        assertTrue(stuck.exists());
        assertEquals("Fail to delete selected item(s).", ShadowToast.getTextOfLatestToast());
        assertFalse(succeeded);
    }
}
