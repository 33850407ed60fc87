package com.selmetix.app.actions;

/**
 * Name : Action.java
 * 
 * Description: Interface for action classes.
 * 
 */

public interface Action {
	/**
	 * Starts the action; implementations check their input first and may run work in the
	 * background.
	 */
	public void doAction();
}
