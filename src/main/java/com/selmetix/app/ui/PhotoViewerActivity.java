/*
 * Displays one image file full screen, with a toolbar menu for settings, sharing again and
 * deleting, and a banner ad in non-premium builds. The path comes from the intent's "filePath"
 * extra or, when the activity is recreated, from the saved state, and the viewer closes itself
 * when the path is missing or the file no longer exists. Storage is checked on create and again on
 * every resume; when it is not writable the viewer finishes and opens MediaErrorActivity. The
 * decoded bitmap is held in a field so onDestroy can detach and recycle it.
 */
package com.selmetix.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selmetix.app.actions.ActionListener;
import com.selmetix.app.actions.DeleteAction;
import com.selmetix.app.actions.ShareAgainAction;
import com.selmetix.app.common.Connectivity;
import com.selmetix.app.common.util.Constants;
import com.selmetix.app.common.util.Logger;
import com.selmetix.app.common.util.Message;
import com.selmetix.app.common.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity to showing individual image.
 */
public class PhotoViewerActivity extends AppCompatActivity {

    protected String TAG = "PhotoViewerActivity";

    /**
     * Filled by checkMediaStorageAvailable with the same mapping as MediaErrorActivity uses.
     */
    boolean mExternalStorageAvailable = false;
    boolean mExternalStorageWriteable = false;
    /**
     * Kept so onDestroy can recycle the decoded image.
     */
    private Bitmap bit = null;
    /**
     * Path of the shown image; share, delete and onSaveInstanceState all read it.
     */
    private String filePath = "";
    AdView adView = null;

    Toolbar mToolbar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);
        setupToolbar();
        // When storage is not writable the activity has already finished and started
        // MediaErrorActivity, so no path is read and no image is loaded.
        boolean mediaAvailable = checkMediaStorageAvailable();

        if (mediaAvailable) {
            // The saved path wins over the intent. onSaveInstanceState stores it only while the
            // file exists, so a viewer recreated after its file was removed reads null here and
            // closes.
            if (savedInstanceState != null) {
                filePath = savedInstanceState.getString("filePath");
            } else {
                filePath = getIntent().getStringExtra("filePath");
            }
            // Check file on given path is exist or not
            if (filePath == null || filePath.equals("")) {
                finish();
            } else {
                File file = new File(filePath);
                if (!file.exists()) {
                    finish();
                } else {
                    // Decodes the file at full size; BitmapFactory returns null for a file it
                    // cannot decode, and the view then shows nothing.
                    bit = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // Show bitmap to imageview
                    ImageView imageView = findViewById(R.id.image);
                    imageView.setImageBitmap(bit);
                    // The banner is requested only once an image is on screen.
                    showAd();
                }
            }
        }
    }

    /**
     * This method is used for setting up the tool bar as the actionbar
     */
    private void setupToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("Gallery");
        setSupportActionBar(mToolbar);
        getSupportActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_action_bar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's home or up button, which simply closes the viewer.
        if (id == android.R.id.title || id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_settings) {
            settings();
        } else if (id == R.id.menu_action_bar_share) {
            share(new File(filePath));
        } else if (id == R.id.menu_action_bar_remove) {
            delete();
        }
        // Every item still passes on to the superclass after being handled here.
        return super.onOptionsItemSelected(item);
    }

    /* Save the file path into the saved instance bundle */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only whether the file exists decides if the path is saved; a removed file leaves the key
        // out of the bundle.
        File file = new File(filePath);
        if (file != null) {
            if (file.exists())
                outState.putString("filePath", filePath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String value = "";
        // Update subtile information text
        if (Connectivity.isWIFI(this)) {
            value = Util.getImageSizeOnWIFI(this);
            mToolbar.setSubtitle("WIFI " + value);
        } else {
            value = Util.getImageSizeOnGPRS(this);
            mToolbar.setSubtitle("GPRS " + value);
        }
        // Checking again on each resume means media removed while the viewer was in the background
        // sends the user to the error screen on return.
        checkMediaStorageAvailable();
    }

    public void hideAd() {
        RelativeLayout layout = findViewById(R.id.adLayout);
        // Clears and hides the ad container so premium builds leave no blank strip.
        if (layout != null) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    public void showAd() {
        if (!Constants.isPremiumVersion) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout layout = findViewById(R.id.adLayout);
            // Any error while setting up the banner is logged and the image stays usable.
            try {
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getResources().getString(R.string.admob_ad_unit_id));
                Logger.i("G-PublisherAdUnitId", getResources().getString(R.string.admob_ad_unit_id));

                layout.addView(adView, p);

                AdRequest adRequest = Util.getGoogleAdRequest();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                Logger.i(TAG, e.toString());
            }
        } else {
            hideAd();
        }
    }

    @Override
    protected void onDestroy() {
        // The image is detached from the view before its bitmap is recycled, so the view never
        // draws a recycled bitmap.
        ImageView imageView = findViewById(R.id.image);
        if (imageView != null) {
            BitmapDrawable draw = (BitmapDrawable) imageView.getDrawable();
            if (draw != null) {
                Bitmap bitMap = draw.getBitmap();
                imageView.setImageDrawable(null);
                if (bitMap != null && !bitMap.isRecycled()) {
                    bitMap.recycle();
                }
            }
        }
        // This is usually the same bitmap as the one in the view; the isRecycled check keeps it
        // from being recycled twice.
        if (bit != null && !bit.isRecycled()) {
            bit.recycle();
        }
        bit = null;
        super.onDestroy();
    }

    /**
     * Check media storage available or not
     *
     * @return
     */
    boolean checkMediaStorageAvailable() {
        // Returns true only when storage is mounted read-write; on false the viewer has already
        // finished and MediaErrorActivity is starting, so callers should stop.
        boolean result = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        if (!mExternalStorageWriteable) {
            finish();
            Intent myIntent = new Intent(PhotoViewerActivity.this, MediaErrorActivity.class);
            startActivity(myIntent);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * It will open settings activitiy
     */
    private void settings() {
        Intent settingsActivity = new Intent(this, SettingsActivity.class);
        startActivity(settingsActivity);
    }

    /**
     * Share action perform
     *
     * @param file
     */
    private void share(File file) {
        if (file != null) {
            ShareAgainAction shareAction = new ShareAgainAction(this, file);
            shareAction.doAction();
        }
    }

    /**
     * Calling delete action to remove file from directory
     */
    private void delete() {
        // Only the one shown file is deleted; the capacity is just the list's starting size.
        ArrayList<File> files = new ArrayList<>(5);
        files.add(new File(filePath));
        // DeleteAction reports success to DeleteFilesListener, which closes this viewer.
        DeleteAction deleteAction = new DeleteAction(new DeleteFilesListener(), this, files);
        deleteAction.doAction();
    }

    /**
     * The shown file is gone, so after the toast the viewer closes instead of showing a stale
     * image.
     */
    public void updateFolderView() {
        Message.showToast(this, "File deleted successfully.");
        finish();
    }

    /**
     * Listener called after the delete action succeeds to update view
     */
    private class DeleteFilesListener implements ActionListener {

        public DeleteFilesListener() {

        }

        @Override
        public void onSuccess() {

            updateFolderView();
        }
    }
}
