package com.norvelin.vassdk.bean;

/** Stand-in for the channel SDK's signed-in account. */
public class VasUserInfo {
	private final String uid;
	private final String userName;
	private final String token;

	public VasUserInfo(String uid, String userName, String token) {
		this.uid = uid;
		this.userName = userName;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}
}
