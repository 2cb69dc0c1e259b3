/*
 * Checked exception carrying an optional message and no other state.
 */
package com.welrazo.api.util;

public final class ApiException extends Exception {

	public ApiException() {
		super();
	}

	public ApiException(String msg) {
		super(msg);
	}

}
