package com.selmetix.app.actions;

/**
 * Name : PhotoGetActionListener.java
 * 
 * Description: Interface for listing get photo action.
 * 
 */
public interface PhotoGetActionListener {
	/**
	 * Receives the path of the file to share.
	 */
	public void onSuccess(String sharedFilePath);
	/**
	 * Codes: 1 save failed, 2 decode failed, 3 not a photo, 4 thumbnail failed, 5 no path, 6 angle
	 * read failed.
	 */
	public void onError(int errorCode);
}
