package com.quicksdk.ex;

/** Stand-in for QuickSDK's error report nodes. */
public enum ExNode {
	INIT, LOGIN, LOGOUT, PAY, EXIT
}
