/*
 * Prepares the app's folders on external storage, then hands off to the folder view. It creates
 * the contents folder and its "default" subfolder if missing, empties the temp folder, and starts
 * FolderViewActivity with the default folder's path.
 */
package com.selmetix.smartphotoshare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

import com.selmetix.app.ui.FolderViewActivity;

import java.io.File;

public class LauncherActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        String cachedFolderImagesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/smartphotoshare/contents";
        File dir = new File(cachedFolderImagesPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File f = new File(dir,"default");
        if(!f.exists()) {
            f.mkdirs();
        }

        //Reset temp directory
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/smartphotoshare/temp");
        if(tempDir.exists()) {
            File[] files = tempDir.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, so the
            // loop is skipped then.
            if(files!=null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }

        Intent myIntent = new Intent(this, FolderViewActivity.class);
        myIntent.putExtra("hiddenfolderpath", f.getAbsolutePath());
        startActivity(myIntent);
        // Finishing keeps this activity off the back stack, so Back from the folder view does not
        // return here.
        finish();
   }

}
