/*
 * Offers the same static entry points as YCShare but wires them only to ShareToWeibo and the photo
 * library. initialize stores the activity and context, registers the Weibo key from the activity's
 * meta-data, and installs a listener that reports to the Unity object GameWorld. Each send method
 * dispatches on the TARGET field of a JSON object string. It returns false for any target other
 * than WEIBO, or PHOTO_LIB in the case of photos.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.obvator.androidsupport.share.ShareResponseListener;
import com.obvator.androidsupport.share.ShareToWeibo;
import com.obvator.mobilesdk.sdk.medialibrary.MediaLibrary;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YCShareQuick {

	/**
	 * Set by initialize; the alert, photo-library and Weibo calls depend on them being set first.
	 */
	private static Activity _currentActivity;
	private static Context _currentContext;

	public static void onNewIntent(Intent intent) {
		ShareToWeibo.handleIntent(intent);
	}

	/**
	 * Empty: nothing here consumes activity results, but the method keeps the same entry point as
	 * YCShare.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){

	}

	public static void initialize(Activity currentActivity, Context currentContext) throws PackageManager.NameNotFoundException {
		_currentActivity = currentActivity;
		_currentContext = currentContext;

		// NameNotFoundException propagates if the package manager cannot find this activity.
		ActivityInfo appInfo = _currentContext.getPackageManager().getActivityInfo(_currentActivity.getComponentName(), PackageManager.GET_META_DATA);

		String weiBoID = appInfo.metaData.getString("WEIBO_APPKEY");

		// A leading underscore is stripped, so "_12345" is registered as "12345".
		if (weiBoID.startsWith("_")) {
			weiBoID = weiBoID.substring(1);
		}

		ShareToWeibo.regiesterAppID(_currentContext, _currentActivity, weiBoID);

		// Sends PhotoSdkBackMsg|1;WEIBO or PhotoSdkBackMsg|0;WEIBO to GameWorld.CallluaCallBack;
		// the exception argument is ignored.
		ShareToWeibo.setResponseListener(new ShareResponseListener() {
			@Override
			public void shareResponse(boolean isSuccess, Exception ex) {
				if (isSuccess) {

					Log.i("ShareToWeiboInit", "ShareToWeibo.setResponseListener Success!");
					UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;WEIBO");
					return;
				}
				Log.i("ShareToWeiboInit", "ShareToWeibo.setResponseListener Fail!");
				UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;WEIBO");

			}
		});

	}
	
	public static void yc_share_show_alert(String title, String message) {

		AlertDialog alertDialog = new AlertDialog.Builder(_currentActivity)
				.setTitle(title)
				.setMessage(message)
				.create();
		alertDialog.show();
	}

	public static boolean yc_share_setup(String param_json) {
		return true;
	}

	/**
	 * Every target counts as available, including targets this class has no branch for.
	 */
	public static boolean yc_share_check_condition(String target) {
		return true;
	}

	/**
	 * WEIBO returns true once shareImage is called, whatever the share's outcome. PHOTO_LIB
	 * reports success to Unity as soon as the save call returns. A missing or different TARGET
	 * returns false.
	 */
	public static boolean yc_share_send_photo(String paramJson) throws JSONException, FileNotFoundException {

		boolean isSuccess = true;
		JSONTokener jsonParser = new JSONTokener(paramJson);
		JSONObject param = (JSONObject) jsonParser.nextValue(); // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。

		String target = param.optString("TARGET");
		if ("WEIBO".equals(target)) {
			String imagePah = param.optString("IMG_PATH");
			String perviewImagePath = param.optString("PERVIEW_IMG_PATH"); //可以不传字段
			String description = param.optString("DESCRIPTION");
			String title = param.optString("TITLE");

			Bitmap imageBmp = BitmapFactory.decodeFile(imagePah);
			// decodeFile gives null for an empty or unreadable path, so the preview bitmap may be
			// null.
			Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);
			ShareToWeibo.shareImage(title, description, imageBmp, previewBmp);

		} else if ("PHOTO_LIB".equals(target)) {

			String imagePah = param.optString("IMG_PATH");

			MediaLibrary.saveImageToPhotoLib(_currentContext, imagePah, "", "");
			UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;PHOTO_LIB");

		} else {
			isSuccess = false;
		}

		return isSuccess;

	}

	/**
	 * Only WEIBO is handled: LINK_URL is shared along with an optional preview image.
	 */
	public static boolean yc_share_send_webpage(String paramJson) throws JSONException {

		boolean isSuccess = true;
		JSONTokener jsonParser = new JSONTokener(paramJson);
		JSONObject param = (JSONObject) jsonParser.nextValue(); // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。

		String target = param.optString("TARGET");

		if ("WEIBO".equals(target)) {
			String perviewImagePath = param.optString("PERVIEW_IMG_PATH"); //可以不传字段
			String description = param.optString("DESCRIPTION");
			String title = param.optString("TITLE");
			String link_url = param.optString("LINK_URL");

			Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

			ShareToWeibo.shareLink(title, description, link_url, previewBmp);

		} else {
			isSuccess = false;
		}

		return isSuccess;

	}

	/**
	 * The video URL goes out through the same shareLink call used for a webpage.
	 */
	public static boolean yc_share_send_video(String paramJson) throws JSONException {
		boolean isSuccess = true;
		JSONTokener jsonParser = new JSONTokener(paramJson);
		JSONObject param = (JSONObject) jsonParser.nextValue(); // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。

		String target = param.optString("TARGET");

		if ("WEIBO".equals(target)) {
			String perviewImagePath = param.optString("PERVIEW_IMG_PATH"); //可以不传字段
			String description = param.optString("DESCRIPTION");
			String title = param.optString("TITLE");
			String link_url = param.optString("VIDEO_URL");

			Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

			ShareToWeibo.shareLink(title, description, link_url, previewBmp);

		} else {
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * Music is shared as a plain Weibo link built from MUSIC_URL.
	 */
	public static boolean yc_share_send_music(String paramJson) throws JSONException {
		boolean isSuccess = true;
		JSONTokener jsonParser = new JSONTokener(paramJson);
		JSONObject param = (JSONObject) jsonParser.nextValue(); // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。

		String target = param.optString("TARGET");

		if ("WEIBO".equals(target)) {
			String perviewImagePath = param.optString("PERVIEW_IMG_PATH"); //可以不传字段
			String description = param.optString("DESCRIPTION");
			String title = param.optString("TITLE");
			String link_url = param.optString("MUSIC_URL");

			Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

			ShareToWeibo.shareLink(title, description, link_url, previewBmp);

		} else {
			isSuccess = false;
		}

		return isSuccess;

	}

}
