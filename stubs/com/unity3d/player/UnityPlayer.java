package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: the game cannot run here, so each message that the
 * plug-in sends to the game is logged under the tag "UnitySendMessage" as
 * "object.method message", which is exactly what the game would receive.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnitySendMessage", gameObject + "." + method + " " + message);
	}
}
