/*
 * Holds one GameRoleInfo in a static field shared across the process; each getter reads straight
 * from whatever object was set last.
 */
package com.quicksdk.apiadapter.pptv;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the last role the game reported, for the adapters that build the channel's role info.
 */
public class CheckGameRoleInfo {
	/**
	 * Starts as an empty GameRoleInfo so the getters have an object to read before any role is
	 * set.
	 */
	private static GameRoleInfo gameRoleInfo = new GameRoleInfo();

	public static void setGameRoleInfo(GameRoleInfo roleInfo) {
		// The same object is kept, not a copy; passing null would make every getter throw.
		gameRoleInfo = roleInfo;
	}

	public static String getServerID() {
		return gameRoleInfo.getServerID();
	}

	public static String getServerName() {
		return gameRoleInfo.getServerName();
	}

	public static String getGameRoleName() {
		return gameRoleInfo.getGameRoleName();
	}

	public static String getGameRoleID() {
		return gameRoleInfo.getGameRoleID();
	}

	public static String getGameRoleLevel() {
		return gameRoleInfo.getGameRoleLevel();
	}

	public static String getVipLevel() {
		return gameRoleInfo.getVipLevel();
	}

	public static String getGameBalance() {
		return gameRoleInfo.getGameBalance();
	}

	public static String getPartyName() {
		return gameRoleInfo.getPartyName();
	}
}
