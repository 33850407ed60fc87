package com.selmetix.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.selmetix.app.common.Label;
import com.selmetix.app.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Application local database access class and Label management class.
 */
public class WindDatabase {

    /**
     * Created by the first getInstance call and kept until onDestroy clears it. The next
     * getInstance then creates and opens the database again.
     */
    private static WindDatabase windDatabase = null;

    private static String TAG = "WindDatabase";
    private final String DATABASE_NAME = "data.sqlite";
    private String databasePath = "";
    private Context context = null;
    private SQLiteDatabase db = null;
    private SQLiteStatement sqlStatement = null;

    /**
     * Constructor. Static singleton class
     */
    private WindDatabase(Context context) {
        this.context = context;
        // An IOException is only printed, so callers still get an instance. The label and file
        // methods check db before use.
        try {
            createDataBase();
            openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create singleton class instance
     *
     * @param context
     * @return
     */
    public static WindDatabase getInstance(Context context) {
        // Only the context of the first call is kept; later contexts are ignored while the
        // instance exists.
        if (windDatabase == null)
            windDatabase = new WindDatabase(context);
        return windDatabase;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Open database file
     */
    public void openDataBase() throws SQLException {
        // databasePath must already be set by createDataBase; before that it is the empty string.
        // A database that createDataBase has already opened is kept, not opened a second time.
        if (db == null || !db.isOpen())
            db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Create database. If it is already creted then it will book from same
     * location
     */
    public void createDataBase() throws IOException {
        // This external folder holds an earlier copy of the database, which copyDataBase prefers
        // over the bundled asset.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/smartphotoshare";
        File dbFolder = new File(path);
        if (!dbFolder.exists()) {
            dbFolder.mkdirs();
        }
        // The working copy lives in the app's own database directory. Its parent is created here
        // so FileOutputStream in copyDataBase can create the file.
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        File dbDir = dbFile.getParentFile();
        if (dbDir != null && !dbDir.exists()) {
            dbDir.mkdirs();
        }
        databasePath = dbFile.getAbsolutePath();
        // The copy only runs on first start or after the working file has been removed.
        boolean dbMissing = true;
        if (dbFile.exists())
            dbMissing = false;
        if (dbMissing) {
            // 1 means the copy succeeded. 2 to 6 name the step that failed: opening the source,
            // opening the target, read or write, closing the output, closing the input.
            int copyResult = copyDataBase();
            if (copyResult == 1) {
                // After a successful copy the external copy is deleted, so any later copy comes
                // from the assets instead.
                File legacyDbFile = new File(path, DATABASE_NAME);
                if (legacyDbFile.exists()) {
                    legacyDbFile.delete();
                }
                setDatabaseCopied(context);
                openDataBase();
            } else {
                Logger.e(TAG, "Fail to open database. Error code is "
                        + copyResult);
            }
        }
    }

    /**
     * This is used for copy database from the earlier external storage
     * location, or else from asset folder, to given path.
     *
     * @return Int result code return.
     */
    private int copyDataBase() {
        InputStream inputStream;
        try {
            File legacyDbFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/smartphotoshare", DATABASE_NAME);
            // The earlier external copy takes priority; the asset is read only when no such file
            // exists.
            if (legacyDbFile.isFile()) {
                inputStream = new FileInputStream(legacyDbFile);
            } else {
                inputStream = context.getAssets().open(DATABASE_NAME);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 2;
        }
        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(databasePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 3;
        }
        byte[] byteBuffer = new byte[1024];
        int copiedByteCount = 0;
        while (true) {
            try {
                copiedByteCount = inputStream.read(byteBuffer);
                // read returns -1 at end of stream, which ends the loop.
                if (copiedByteCount <= 0) {
                    break;
                }
                outputStream.write(byteBuffer, 0, copiedByteCount);
            } catch (IOException e) {
                e.printStackTrace();
                return 4;
            }
        }
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return 5;
        }
        try {
            inputStream.close();
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 6;
        }
    }

    /**
     * When database is copied from asset folder to given path then we have to
     * set one variable using sharedpreference which indicated that Database is
     * copied sucessfull of given path. So always we have to copy dadabase only
     * once
     *
     * @param ctx
     */
    public void setDatabaseCopied(Context ctx) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.putBoolean("IS_DATABASE_COPIED", true);
        editor.commit();
    }

    /**
     * Check sharedpreferances , that database already copied or not
     *
     * @param ctx
     * @return
     */
    public boolean isDatabaseCopied(Context ctx) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        // Reports false until setDatabaseCopied has run once on this install.
        return prefs.getBoolean("IS_DATABASE_COPIED", false);

    }

    /** Close database and free all resource */
    public void closeConnection() {
        // Closes the last statement compiled by addNewLabel or addFile, then the database. Any
        // failure is only printed.
        try {
            if (sqlStatement != null)
                sqlStatement.close();
            if (db != null && db.isOpen())
                db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        closeConnection();
        db = null;
        sqlStatement = null;
        // Clearing the static instance makes the next getInstance rebuild and reopen everything.
        windDatabase = null;
    }

    /**
     * Load label information and return user has defined label list.
     * @param labelName
     * @return
     */
    public ArrayList<Label> loadLabel(String labelName){
        // Returns null when the database is not open, and an empty list when no row matches.
        ArrayList<Label> lblList = null;
        if (db != null && db.isOpen()) {
            lblList = new ArrayList<Label>();
            Cursor cursor = null;
            try {
                StringBuilder query = new StringBuilder();
                String[] queryArgs = null;
                query.append("SELECT * FROM label");
                // A null or empty name drops the filter and returns every label. Otherwise the
                // match ignores case, so "Trip" finds "trip". The name is bound as an argument,
                // not spliced into the SQL.
                if(labelName != null && labelName.length()>0) {
                    query.append(" WHERE ");
                    query.append("lower(name)");
                    query.append(" = lower(?)");
                    queryArgs = new String[] { labelName };
                }
                query.append(" ORDER BY id ASC");
                cursor = db.rawQuery(query.toString(), queryArgs);
                if (cursor.moveToFirst()) {
                    // Column indexes are looked up once before the loop rather than for every row.
                    int id_index = cursor.getColumnIndex("id");
                    int name_index = cursor.getColumnIndex("name");
                    int parent_label_id_index = cursor.getColumnIndex("parent_label_id");
                    int json_index = cursor.getColumnIndex("json");
                    //It will loop for all labels
                    do {
                        Label label = new Label();
                        label.setId(cursor.getInt(id_index));
                        label.setLabelName(cursor.getString(name_index));
                        label.setParentLabelId(cursor.getInt(parent_label_id_index));
                        label.setJson(cursor.getString(json_index));
                        lblList.add(label);
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }
        return lblList;
    }

    /**
     * Add new label name into local database store.
     * @param newLabelName
     * @return
     */
    public boolean addNewLabel(String newLabelName){
        boolean result = false;
        if (db != null && db.isOpen()) {
            // A case-insensitive match on an existing label blocks the insert. With a null or
            // empty name, loadLabel returns all labels, so the insert only happens while the table
            // is empty.
            List<Label> lblList = loadLabel(newLabelName);
            //It will allow when same label is not available on database.
            if(lblList==null || lblList.size()<=0){
                try {
                    sqlStatement = db.compileStatement("insert into label( name, parent_label_id, json) values (?,0,'')"
                            );
                    // String.valueOf turns a null name into the text "null".
                    sqlStatement.bindString(1, String.valueOf(newLabelName));
                    long res = sqlStatement.executeInsert();
                    sqlStatement.close();

                    // executeInsert returns -1 when no row was inserted.
                    if (res != -1)
                        result = true;
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Update label name in the local database store
     * @param lbl
     * @param newLabelName
     * @return
     */
    public boolean updateLabel(Label lbl, String newLabelName) {
        boolean result = false;
       if (db != null && db.isOpen()) {
            // This lookup only confirms that a label with the current name exists, ignoring case.
            // The update itself is keyed by id, and the new name is not checked against other
            // labels.
            List<Label> lblList = loadLabel(lbl.getLabelName());
            //It will update only when the current label is found on database.
            if(lblList!=null && lblList.size()==0){
                return result;
            }
            ContentValues cv = new ContentValues();
            cv.put("name", newLabelName);
            int res = db.update("label", cv, " id = "+lbl.getId(), null);
            if (res > 0)
                result = true;
        }
        return result;
    }

    /**
     * Delete label with the given id
     * @param labelId
     * @return
     */
    public boolean deleteLabel(int labelId) {
        boolean result = false;
        if (db != null && db.isOpen()) {
            // Removes a row from the label table by its id. Returns true only if at least one row
            // was deleted.
            int res = db.delete("label", " id = " + labelId, null);
            if (res > 0)
                result = true;
        }
        return result;
    }

    /**
     * Add new file into database record with label
     * @param filePath
     * @param labelId
     * @param json
     * @return
     */
    public boolean addFile(String filePath, int labelId, String json){
        boolean result = false;
        if (db != null && db.isOpen()) {
            try {
                // The label id is an int, so concatenating it places only digits in the SQL. The
                // path and the json are bound as arguments.
                sqlStatement = db.compileStatement("insert into File_Info( path, label_id, json) values (?," + labelId + ",?)"
                );
                sqlStatement.bindString(1, String.valueOf(filePath));
                sqlStatement.bindString(2, String.valueOf(json));
                long res = sqlStatement.executeInsert();
                sqlStatement.close();

                if (res != -1)
                    result = true;
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

}
