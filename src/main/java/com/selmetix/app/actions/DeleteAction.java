package com.selmetix.app.actions;

import android.app.Activity;
import android.os.AsyncTask;

import com.selmetix.app.common.util.Message;
import com.selmetix.app.common.util.Util;

import java.io.File;
import java.util.ArrayList;

/**
 * Name : DeleteAction.java
 * 
 * Description: Delete selected file.
 * 
 */
public class DeleteAction extends AsyncTask<Object, Object, Object> implements Action{
	ArrayList<File> selectedPrivateFilesList =null; 
	// 0 = no error, 1 = some selected file could not be deleted
	int error = 0;
	Activity activity = null;
	ActionListener actionListener = null;
	
	/**
	 * Constructor with activity and list of files to delete.
	 */
	public DeleteAction(Activity activity, ArrayList<File> selectedPrivateFilesList) {
		this.activity = activity;
		this.selectedPrivateFilesList = selectedPrivateFilesList;
	}
	
	public DeleteAction(ActionListener actionListener, Activity activity, ArrayList<File> selectedPrivateFilesList) {
		this(activity, selectedPrivateFilesList);
		this.actionListener = actionListener;
	}

	/**
	 * Delete file based on given info.
	 */
	public void doAction() {
		// A null or empty list only shows a toast, so no background task is started.
		if((selectedPrivateFilesList == null) || (selectedPrivateFilesList.size() == 0)){
			Message.showToast(activity, "Select item to delete.");
		}else{
			// An AsyncTask can be executed only once, so each delete needs a new DeleteAction.
			this.execute(null, null, null);
		}
	}
	
	/** 
	 * function to perform delete
	 */
	@Override
	protected Object doInBackground(Object... params) {
		for(int i = 0; i < selectedPrivateFilesList.size(); i++){
			File srcFile = selectedPrivateFilesList.get(i);
			File thumbnailFile = Util.mapActualFileToThumbnail(srcFile);
			// Each file is tried even after an earlier one fails; one failure sets error for the
			// whole batch.
			boolean res = srcFile.delete();
			// The thumbnail is removed only when its source file was deleted, so a failed delete
			// keeps both.
			if (res && (thumbnailFile != null) && thumbnailFile.exists()) {
				thumbnailFile.delete();
			}
			if (!res) {
				error = 1;
			}
		}
		return null;
	}
	
	/** 
	 * function to execute on post execution
	 */
	@Override
	protected void onPostExecute(Object result) {
		if(error == 1){
			Message.showToast(activity, "Fail to delete selected item(s).");
		}
		super.onPostExecute(result);
		// The listener is called only when every file was deleted; a partial failure shows only
		// the failure toast.
		if(error == 0){
			Message.showToast(activity, "Selected item(s) deleted successfully.");
			if(actionListener != null){
				actionListener.onSuccess();
			}
		}
	}
	
	/** 
	 * function to execute on pre execution.
	 */
	@Override
	protected void onPreExecute() {
		Message.showToast(activity, "Deleting selected item(s)....");
		super.onPreExecute();
	}
}
