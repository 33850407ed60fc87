package com.selmetix.app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Folder mapping, image and settings helpers.
 */
public class Util {

    /**
     * The folder that holds the kept photos of a private folder: the folder itself, made when
     * missing.
     */
    public static File mapToContentDir(File privateShownDir) {
        if (!privateShownDir.exists()) {
            privateShownDir.mkdirs();
        }
        return privateShownDir;
    }

    /**
     * The thumbnail folder of a private folder: smartphotoshare/contents/x maps to
     * smartphotoshare/thumbnails/x, made when missing.
     */
    public static File mapToThumbnailDir(File privateShownDir) {
        File root = privateShownDir.getParentFile().getParentFile();
        File dir = new File(new File(root, "thumbnails"), privateShownDir.getName());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The thumbnail of a kept photo: the file of the same name in the thumbnail folder.
     */
    public static File mapActualFileToThumbnail(File file) {
        return new File(mapToThumbnailDir(file.getParentFile()), file.getName());
    }

    /**
     * The rotation in degrees that the file's EXIF orientation asks for.
     *
     * @throws IOException when the file can't be read
     */
    public static int getImageAngle(File file) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    public static boolean getAspectRatio(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.KEEP_ASPECT_RATIO, true);
    }

    public static String getImageSizeOnWIFI(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.IMAGE_SIZE_ON_WIFI, "1024x768");
    }

    public static String getImageSizeOnGPRS(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.IMAGE_SIZE_ON_GPRS, "640x480");
    }

    /**
     * Decodes the file scaled to exactly width x height, or null when it can't be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(File file, int width, int height) {
        Bitmap sampled = decodeSampled(file, width, height);
        if (sampled == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(sampled, width, height, true);
    }

    /**
     * Decodes the file scaled to fit inside width x height with its own aspect ratio, or null when
     * it can't be decoded.
     */
    public static Bitmap decodeSampledBitmapWithAspectRatioFromFile(File file, int width, int height) {
        Bitmap sampled = decodeSampled(file, width, height);
        if (sampled == null) {
            return null;
        }
        float scale = Math.min((float) width / sampled.getWidth(), (float) height / sampled.getHeight());
        int w = Math.max(1, Math.round(sampled.getWidth() * scale));
        int h = Math.max(1, Math.round(sampled.getHeight() * scale));
        return Bitmap.createScaledBitmap(sampled, w, h, true);
    }

    /**
     * Decodes the file with the largest power of two sample size that keeps it at least
     * width x height, so no more memory is taken than the target needs.
     */
    private static Bitmap decodeSampled(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Writes the bitmap as a JPEG of the given quality. False when there is no bitmap or the
     * write fails.
     */
    public static boolean saveBitmapToFile(File file, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.e("Util", e.toString());
            return false;
        }
    }

    public static AdRequest getGoogleAdRequest() {
        return new AdRequest.Builder().build();
    }
}
