package com.selmetix.app.actions;

/**
 * Name : ActionListener.java
 * 
 * Description: Interface for listing when action perform successfully.
 * 
 */

public interface ActionListener {
	/**
	 * Called once the action has finished without any error.
	 */
	public void onSuccess();
}
