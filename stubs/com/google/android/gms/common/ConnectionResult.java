package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (a sign-in service): why a client failed to connect.
 */
public class ConnectionResult {
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
