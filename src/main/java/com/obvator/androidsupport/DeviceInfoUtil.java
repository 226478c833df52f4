/*
 * Reads device, display, OS, network and telephony facts from Android at each call, keeping
 * nothing between calls. Lookups through a system service guard against a missing service or a
 * null answer. The MAC, IMEI and cell lookups also catch exceptions, so an unavailable value comes
 * back as "none", "" or 0 instead of failing. LAC and CID share one helper that keeps only GSM
 * locations.
 */
package com.obvator.androidsupport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;

/**
 * Device facts for the game's logs. Where Android denies a value (no permission, no radio), the
 * answer is an empty string or 0.
 */
public class DeviceInfoUtil {

	// the install id that YCSDKUtilityConnector keeps
	public static String getDid(Context context) {
		return YCSDKUtilityConnector.showmeyourmoney(context);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static String getOSName() {
		return "Android";
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	// "wifi", "mobile" or "none"
	public static String GetNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts the same as no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi is reported as "mobile", for example an ethernet
		// link.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getMac() {
		try {
			// Only the wlan0 interface is read, so a device without it gives "".
			NetworkInterface wlan = NetworkInterface.getByName("wlan0");
			byte[] address = wlan == null ? null : wlan.getHardwareAddress();
			if (address == null) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : address) {
				// Each byte becomes two uppercase hex digits, with a colon before every byte but
				// the first; bytes 0x02, 0xAB and -1 give "02:AB:FF".
				sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOP(Context context) {
		TelephonyManager tm = telephony(context);
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	public static String getIMEI(Context context) {
		try {
			// A null TelephonyManager throws here and is caught, so it also yields "".
			String imei = telephony(context).getImei();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getLAC(Context context) {
		GsmCellLocation location = cellLocation(context);
		return location == null ? 0 : location.getLac();
	}

	public static int getCID(Context context) {
		GsmCellLocation location = cellLocation(context);
		return location == null ? 0 : location.getCid();
	}

	private static GsmCellLocation cellLocation(Context context) {
		try {
			Object location = telephony(context).getCellLocation();
			// A non-GSM location becomes null, which makes getLAC and getCID return 0.
			return location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
