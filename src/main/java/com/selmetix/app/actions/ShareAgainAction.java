/*
 * Copies one file into a fixed temp folder on external storage in the background, then on the UI
 * thread opens a share chooser for the copy and notifies the optional ActionListener. doAction
 * only starts the task when the file exists, and onPostExecute judges success by whether destFile
 * was set and still exists.
 */
package com.selmetix.app.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.selmetix.app.common.util.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Name : ShareAgainAction.java
 * 
 * Description: Copy selected file to temporary location and load for sharing.
 * 
 */
public class ShareAgainAction extends AsyncTask<Object, Object, Object> implements Action{
	Activity activity = null;
	ActionListener actionListener = null;
	File file = null, destFile = null;
	int error = 0;
	
	
	/**
	 * Constructor with activity and the file to share.
	 */
	public ShareAgainAction(Activity activity, File file) {
		this.activity = activity;
		this.file = file;
	}
	
	public ShareAgainAction(ActionListener actionListener, Activity activity, File file) {
		this(activity, file);
		this.actionListener = actionListener;
	}
	
	/**
	 * Share selected file.
	 */
	public void doAction() { 
		if((file != null) && file.exists()){
			this.execute(null, null, null);
		}else{
			Message.showToast(activity, "Slected file does not exists.");
		}
	}
	
	/** 
	 * function to copy selected file to the temporary directory
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// A file of the same name already in this folder is overwritten, since FileOutputStream
		// truncates an existing file.
		File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/smartphotoshare/temp");
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		
		File newFile = new File(tempDir, file.getName());
		boolean isFileCopied = copyFile(file, newFile);
		if(isFileCopied){
			// destFile stays null when the copy fails, which onPostExecute turns into the failure
			// toast.
			destFile = newFile;
		}
		return null;
	}
	
	/** 
	 * function to execute on post execution
	 */
	@Override
	protected void onPostExecute(Object result) {
		if(error == 1){
			Message.showToast(activity, "Share process is fail, try again.");
		}
		super.onPostExecute(result);
		if(error == 0){
			if((destFile != null) && destFile.exists()){
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(destFile));
				Intent intent = Intent.createChooser(share, "Share photo");
				// Request code 200 is what the activity's onActivityResult receives when the
				// chooser returns; the listener is told of success as soon as the chooser starts,
				// not when sharing finishes.
				activity.startActivityForResult(intent, 200);
				
				if(actionListener != null){
					actionListener.onSuccess();
				}
			}else{
				Message.showToast(activity, "Share process is fail, try again.");
			}
		}
	}
	
	private boolean copyFile(File src, File dest){
		boolean copied = false;
		InputStream inStream = null;
		OutputStream outStream = null;
		try{
			try{
				byte[] bucket = new byte[1024];
				int bytesRead = 0;
				inStream = new BufferedInputStream(new FileInputStream(src));
				outStream = new BufferedOutputStream(new FileOutputStream(dest));
				
			    // read returns -1 at end of stream, which ends the loop; only positive counts are
			    // written, so a 0-byte read writes nothing.
			    while(bytesRead != -1){
			       bytesRead = inStream.read(bucket); //-1, 0, or more
			       if(bytesRead > 0){
			         outStream.write(bucket, 0, bytesRead);
			       }
			    }
			}finally{
				if(inStream != null){
					inStream.close();
				}
				if(outStream != null){
					outStream.close();
				}
			}
			// Reached only if the copy and both closes finished without an exception; any
			// FileNotFoundException or IOException leaves copied false.
			copied = true;
		}catch(FileNotFoundException fnfe){
			// copy failed, copied stays false
		}catch (IOException ioe) {
			// copy failed, copied stays false
		}
		
		return copied;
	}
}
