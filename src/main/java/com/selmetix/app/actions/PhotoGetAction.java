/*
 * Resolves a gallery content URI to a file path, then in the background either passes on the
 * original path or, for photos, writes a resized and rotated copy plus a mini thumbnail into
 * directories derived from privateShownDir. The cursor queried in the constructor is reused by
 * doAction, doInBackground and resizeImageAndShare, and every background path that reaches it
 * closes it. Results return through PhotoGetActionListener, either onSuccess with the shared path
 * or onError with a numeric code.
 */
package com.selmetix.app.actions;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.selmetix.app.common.Connectivity;
import com.selmetix.app.common.util.Logger;
import com.selmetix.app.common.util.Message;
import com.selmetix.app.common.util.Util;

import java.io.File;

/**
 * Name : PhotoGetAction.java
 * 
 * Description: Get selected photo and resize it.
 * 
 */
public class PhotoGetAction extends AsyncTask<Object, Object, Object> implements Action{
	Activity activity = null;
	// 0 = no error
	int error = 0;
	ContentResolver  contentResolver = null;
	Uri uri = null;
	int hideFileType = 1;
	String pickedFileName = "";
	Cursor cursor = null;
	File privateShownDir = null;
	// 0 = photo, 1 = video, 2 = audio
	int fileType = 1;
	int targetWidth = 0, targetHeight = 0, quality = 90;
	boolean isWiFiOn = true;
	PhotoGetActionListener photoGetActionListener = null;
	String sharedFilePath = null;
	
	/**
	 * Constructor with listener, target size, quality and the gallery uri of the selected file.
	 */
	public PhotoGetAction(PhotoGetActionListener photoGetActionListener, Activity context, File privateShownDir, ContentResolver  contentResolver, Uri uri, int width, int height, boolean isWiFiOn, int quality) {
		this.activity = context;
		this.contentResolver = contentResolver;
		this.uri = uri;
		this.privateShownDir = privateShownDir;
		this.targetWidth = width;
		this.targetHeight = height;
		this.quality = quality;
		this.isWiFiOn = isWiFiOn;
		this.photoGetActionListener = photoGetActionListener;
		
    	// The checks run in order, so a URI containing both "video" and "images" counts as video,
    	// and one matching none keeps the default 1 and is queried as video.
    	if(uri.toString().toLowerCase().contains("video")){ //Handle videos gallery.
        	this.fileType = 1;
        }else if(uri.toString().toLowerCase().contains("images")){ //Handle images gallery.
        	this.fileType = 0;
        }else if(uri.toString().toLowerCase().contains("audio")){
			this.fileType = 2;
		}
    		
    	// Audio gets no query, so the cursor stays null, the toast below fires, pickedFileName
    	// stays "" and doAction then does nothing.
    	if (this.fileType == 1) {
			String[] vProjection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
			this.cursor = this.contentResolver.query(this.uri, vProjection, null, null, null);
		} else if(this.fileType == 0) {
			String[] pProjection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
			this.cursor = this.contentResolver.query(this.uri, pProjection, null, null, null);
		} else if(this.fileType == 2){
		}
    	
    	// A cursor with no row means the item is no longer in the gallery, as a null one does.
    	if(cursor == null || cursor.getCount() == 0){
    		Logger.e("PhotoGetAction", "Selected file path is = "+uri.toString());
    		Message.showToast(context, "File do not exits in gallery.");
    	}else{
    		// Column 1 is DATA in both projections, so pickedFileName holds the file path from the
    		// first row.
    		cursor.moveToFirst();
    		this.pickedFileName = this.cursor.getString(1);
    	}	
    }
	
	/**
	 * Resize select file and share.
	 */
	public void doAction() {
		if ((pickedFileName != null) && !pickedFileName.equals("")) {
			File file = new File(pickedFileName);
			if ((file != null) && file.exists()) {
				this.execute(null, null, null);
			} else {
				Message.showToast(activity, file.getName()+" has deleted or moved from gallery. Refresh gallery.");
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		File file = new File(pickedFileName);
		
		// Only on WiFi with a 0x0 target is the original path shared without resizing; off WiFi
		// the file always goes through resizeImageAndShare, even with a 0x0 target.
		if(Connectivity.isWIFI(this.activity)){
			if((targetHeight == 0) && (targetWidth == 0)){
				sharedFilePath = file.getAbsolutePath();
				cursor.close();
			}else{
				resizeImageAndShare(true);
			}			
		}else{
			resizeImageAndShare(false);
		}
		return null;
	}
	
	
	/** 
	 * function to execute on post execution
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Codes that reach onError: 1 resized copy not saved, 2 no decoded bitmap, 3 not a photo,
		// 4 no thumbnail bitmap or thumbnail not saved, 5 no error set but no path produced, 6
		// orientation read threw.
		if(error == 0){
			if(sharedFilePath != null){
				if(photoGetActionListener != null){
					photoGetActionListener.onSuccess(sharedFilePath);
				}
			}else{
				error = 5;
				if(photoGetActionListener != null){
					photoGetActionListener.onError(error);
				}
			}
		}else{
			if(photoGetActionListener != null){
				photoGetActionListener.onError(error);
			}
		}
	}
	
	/** 
	 * function to execute on pre execution.
	 */
	@Override
	protected void onPreExecute() {
		Message.showToast(activity, "Preparing selected file for shareing");
		super.onPreExecute();
	}
	
 	private void resizeImageAndShare(boolean isWifi){
 		
		File file = new File(pickedFileName);
		int angle = 0;
		try {
			angle = Util.getImageAngle(file);
		} catch (Exception e) {
			e.printStackTrace();
			error = 6;
			cursor.close();
			return;
		}
		// Example: a 640x480 target and IMG_1.jpg give "640x480_IMG_1.jpg"; off WiFi a decoded
		// photo becomes "gprs_640x480_IMG_1.jpg", and the thumbnail below reuses whichever name
		// results.
		String fileName = targetWidth+"x"+targetHeight+"_"+file.getName();
		
		// Any other type, video included, sets error 3, which onPostExecute reports through
		// onError; the thumbnail step below still runs.
		if(fileType == 0){
			Bitmap bMap = null;
			boolean maintainAspectRatio = Util.getAspectRatio(activity);
			if(maintainAspectRatio){
				bMap = Util.decodeSampledBitmapWithAspectRatioFromFile(file, targetWidth, targetHeight);
			}else{
				bMap = Util.decodeSampledBitmapFromFile(file, targetWidth, targetHeight);
			}
						
			if(bMap != null){
				if(angle != 0){
					Matrix mat = new Matrix();
					mat.postRotate(angle);
					bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), mat, true);
				}
				
				if(!isWifi){
					fileName = "gprs_"+fileName;
				}
				
				File newFile = new File(Util.mapToContentDir(privateShownDir), fileName);
				if(Util.saveBitmapToFile(newFile, bMap, this.quality)){
					sharedFilePath = newFile.getAbsolutePath();
				}else{
					error = 1;
				}
			}else{
				error = 2;
			}
		}else{
			error = 3;
		}
		
		Bitmap bMap = null;
		
		if(fileType == 1){
			bMap = ThumbnailUtils.createVideoThumbnail(pickedFileName, MediaStore.Video.Thumbnails.MINI_KIND);
	    }else if(fileType == 0){
	    	// Video thumbnails come from the file path, photo thumbnails from the MediaStore id in
	    	// the cursor, so this read has to happen before the cursor is closed below.
	    	int originalImageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
	    	bMap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, originalImageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
	    }
		
		cursor.close();
		
		if(bMap == null){ 
			error = 4;
		}
		
		if(angle != 0 && bMap != null){
			Matrix mat = new Matrix();
			mat.postRotate(angle);
			bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), mat, true);
		}
		
		// The thumbnail is saved under the same file name as the resized copy, but in the
		// directory Util.mapToThumbnailDir derives.
		File thumbnailFile = new File(Util.mapToThumbnailDir(privateShownDir), fileName);
		if(!Util.saveBitmapToFile(thumbnailFile, bMap, this.quality)){
			error = 4;
		}	
	}
}
