package com.selmetix.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.selmetix.app.TestPhotos;
import com.selmetix.app.common.Label;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WindDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private WindDatabase database;

    @After
    public void tearDown() {
        database.onDestroy();
    }

    @Test
    public void firstUseCopiesTheAssetAndKeepsLabelsAndFiles() {
        database = WindDatabase.getInstance(context);
        assertTrue(database.isDatabaseCopied(context));

        assertTrue(database.addNewLabel("Trip"));
        assertFalse(database.addNewLabel("trip"));
        assertTrue(database.addNewLabel("Work"));
        Label trip = database.loadLabel("TRIP").get(0);
        assertEquals("Trip", trip.getLabelName());
        assertEquals(2, database.loadLabel(null).size());

        assertTrue(database.updateLabel(trip, "Holiday"));
        assertEquals(trip.getId(), database.loadLabel("holiday").get(0).getId());
        assertTrue(database.deleteLabel(trip.getId()));
        assertEquals(0, database.loadLabel("holiday").size());

        assertTrue(database.addFile("/photos/a.jpg", 2, "{\"size\":\"640x480\"}"));
        database.closeConnection();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("data.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "File_Info", "path = ? AND label_id = 2 AND json = ?",
                new String[] {"/photos/a.jpg", "{\"size\":\"640x480\"}"}));
        db.close();
    }

    @Test
    public void anEarlierExternalCopyIsPreferredAndThenRemoved() {
        File earlier = new File(TestPhotos.mount(), "smartphotoshare/data.sqlite");
        earlier.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(earlier, null);
        db.execSQL("CREATE TABLE label(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, parent_label_id INTEGER, json TEXT)");
        db.execSQL("INSERT INTO label(name, parent_label_id, json) VALUES ('Kept', 0, '')");
        db.close();

        database = WindDatabase.getInstance(context);
        assertEquals(1, database.loadLabel("kept").size());
        assertFalse(earlier.exists());
    }
}
