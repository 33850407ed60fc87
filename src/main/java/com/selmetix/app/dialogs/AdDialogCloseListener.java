package com.selmetix.app.dialogs;

/**
 *
 * Classes which show an ad use this interface to notify the class
 * which called the ad method that the ad was closed
 */
public interface AdDialogCloseListener {

	/**
	 * Invoked after the ad closes so the calling class can continue.
	 */
	public void onClose();

}
