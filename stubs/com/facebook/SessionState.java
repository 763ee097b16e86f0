package com.facebook;

/** Stand-in for the Facebook SDK's session states (sign-in service, not rebuilt here). */
public enum SessionState {
	/**
	 * Only three of the SDK's states.
	 */
	CREATED, OPENED, CLOSED
}
