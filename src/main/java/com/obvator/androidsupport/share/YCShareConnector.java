/*
 * Bridges share requests from the Unity side to per-service share helpers. initialize must run
 * first: it stores the activity and context in static fields that the other methods read,
 * registers app keys taken from the manifest meta-data, and installs listeners through which three
 * helpers report a share's outcome back to Unity. Each send method parses a JSON string, picks a
 * branch by its "TARGET" field, reads that branch's fields and hands them to the matching helper,
 * with image files decoded to bitmaps for most branches. The boolean each send method returns only
 * says whether a branch ran, except that the WeChat branches return the helper's own result.
 */
package com.obvator.androidsupport.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;

import com.unity3d.player.UnityPlayer;
import com.obvator.mobilesdk.sdk.medialibrary.MediaLibrary;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YCShareConnector {
	
	/**
	 * Both are set by initialize and read by the share methods; until then they are null.
	 */
	private static Activity _currentActivity;
	private static Context _currentContext;
	    
	public static void initialize(Activity currentActivity , Context currentContext ) throws PackageManager.NameNotFoundException {
				
		_currentActivity = currentActivity;
		_currentContext = currentContext;
		
		// GET_META_DATA is needed so that appInfo.metaData is filled with the manifest's meta-data
		// entries; a package name that can't be found raises NameNotFoundException to the caller.
		ApplicationInfo appInfo = _currentContext.getPackageManager().getApplicationInfo(_currentActivity.getPackageName(), PackageManager.GET_META_DATA);
		
		// Weibo
		String weiBoID = appInfo.metaData.getString("WEIBO_APPKEY");

		// A key written with a leading underscore loses it here, so "_123" is registered as "123".
		if ( weiBoID.startsWith("_") )
		{
			weiBoID = weiBoID.substring(1);
		}
		
		// initialize
		ShareToWeibo.regiesterAppID(_currentContext, _currentActivity, weiBoID);
		ShareToWeChat.registerAppID(_currentContext, appInfo.metaData.getString("WECHAT_APPKEY"));
		
		String tencentID = appInfo.metaData.getString("TENCENT_APPKEY");
		// Bundle.getString returns null when the entry was stored as an integer, which happens
		// when the manifest value is all digits, so the key is read again with getInt and turned
		// back into text; a key absent altogether ends up as "0".
		if ( tencentID == null ) {
			tencentID = Integer.toString(appInfo.metaData.getInt("TENCENT_APPKEY"));
		}
		ShareToTencent.registerAppID(_currentContext, tencentID);
		
		// Each listener turns the helper's outcome into one Unity message to the "CallluaCallBack"
		// method of the "GameWorld" object: 1 for success or 0 for failure, then the target name.
		// The exception is not forwarded.
		ShareToTencent.setResponseListener(new ShareResponseListener (){
        	@Override
        	public void shareResponse(boolean isSuccess, Exception ex) {
        		if ( isSuccess ) {
        			 UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;TENCENT");
        		} else {
        			 UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;TENCENT");
        		}
        	}
		});

		ShareToWeibo.setResponseListener(new ShareResponseListener (){
        	@Override
        	public void shareResponse(boolean isSuccess, Exception ex) {
        		if ( isSuccess ) {
        			 UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;WEIBO");
        		} else {
        			 UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;WEIBO");
        		}
        	}
		});

		ShareToWeChat.setResponseListener(new ShareResponseListener (){
        	@Override
        	public void shareResponse(boolean isSuccess, Exception ex) {
        		if ( isSuccess ) {
       			 	UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;WECHAT");
        		} else {
        			UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;WECHAT");
        		}
        	}
		});
		
	}
	
	/**
	 * Only "WECHAT" is checked, by asking the helper whether its app is installed; every other
	 * target, known or not, passes. The stored context must already be set by initialize.
	 */
	public static boolean yc_share_check_condition( final String target){
		if ("WECHAT".equals(target))
		{
			return ShareToWeChat.isAppInstall(_currentContext);
		}
		return true;
	}
	
	/**
	 * Returns false only for an unrecognized target. For "WECHAT" and "WECHAT_TL" the helper's
	 * result is returned; the other branches return true at once, and their outcome reaches Unity
	 * through the listeners or, for "PHOTO_LIB", right away.
	 */
	public static boolean yc_share_send_photo(String paramJson) throws JSONException, FileNotFoundException
	{
		boolean result = true;
		
		JSONTokener  jsonParser = new JSONTokener(paramJson);
		// Malformed text makes nextValue throw JSONException; a top-level value that is not an
		// object makes this cast throw ClassCastException.
		JSONObject   param = (JSONObject) jsonParser.nextValue();
		
		// optString gives "" for a missing key, so a missing target falls through to the final
		// else.
		String target = param.optString("TARGET");
		
		if ("WECHAT".equals(target)){
			String  imagePath    = param.optString("IMG_PATH");
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			
			// BitmapFactory.decodeFile returns null for a path it can't read or decode, including
			// the "" that optString gives for a missing key, so the helper can receive null
			// bitmaps.
			result = ShareToWeChat.shareImageToSession(BitmapFactory.decodeFile(imagePath),BitmapFactory.decodeFile(thumbPath), title, summary);
		}
		else if ("WECHAT_TL".equals(target))
		{
			String  imagePath    = param.optString("IMG_PATH");
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			
			result = ShareToWeChat.shareImageToTimeline(BitmapFactory.decodeFile(imagePath),BitmapFactory.decodeFile(thumbPath), title, summary);
		}
		else if ("TENCENT".equals(target))
		{
			// Unlike the other branches, getString is used here, so a missing IMG_PATH,
			// DESCRIPTION or TITLE throws JSONException instead of defaulting to ""; the image
			// path goes to the helper as text, not decoded.
			String  imagePath    = param.getString("IMG_PATH");
			String  summary      = param.getString("DESCRIPTION");
			String  title        = param.getString("TITLE");

			ShareToTencent.shareImageToQQ(_currentActivity, title, summary, imagePath);
		}
		else if ("WEIBO".equals(target))
		{
			String  imagePath   = param.optString("IMG_PATH");
			String  thumbPath   = param.optString("PERVIEW_IMG_PATH");
			String  summary     = param.optString("DESCRIPTION");
			String  title       = param.optString("TITLE");
			
			ShareToWeibo.shareImage(title, summary, BitmapFactory.decodeFile(imagePath), BitmapFactory.decodeFile(thumbPath));
		}
	    else if ("PHOTO_LIB".equals(target))
		{
			String  imagePath    = param.optString("IMG_PATH");
	        MediaLibrary.saveImageToPhotoLib(_currentContext, imagePath, "", "");
	        
	        // The success message is sent as soon as the save call returns, without a listener; if
	        // the save call throws, this line is skipped and the exception propagates.
	        UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;PHOTO_LIB");
		}
	    else {
	    	result = false;
	    }
		
		return result;
	}
	
	/**
	 * Same parsing and dispatch as yc_share_send_photo, but shares the "LINK_URL" link with only a
	 * preview image; there is no "PHOTO_LIB" branch, so that target returns false.
	 */
	public static boolean yc_share_send_webpage(String paramJson) throws JSONException{
		boolean result = true;
		
		JSONTokener  jsonParser = new JSONTokener(paramJson);
		JSONObject   param = (JSONObject) jsonParser.nextValue();
		
		String target = param.optString("TARGET");
		
		if ("WECHAT".equals(target))
		{
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			String  link         = param.optString("LINK_URL");
			
			result = ShareToWeChat.shareWebpageToSession(link, title, summary, BitmapFactory.decodeFile(thumbPath));
		}
		else if ("WECHAT_TL".equals(target))
		{
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			String  link         = param.optString("LINK_URL");
			
			result = ShareToWeChat.shareWebpageToTimeline(link, title, summary, BitmapFactory.decodeFile(thumbPath));
		}
		else if ("TENCENT".equals(target))
		{
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			String  link         = param.optString("LINK_URL");
			
			// The preview path goes to the helper as text rather than as a decoded bitmap.
			ShareToTencent.shareWeblinkToQQ(_currentActivity, link, title, summary, thumbPath);
		}
		else if ("WEIBO".equals(target))
		{
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			String  link         = param.optString("LINK_URL");
			
			ShareToWeibo.shareLink(title, summary, link, BitmapFactory.decodeFile(thumbPath));
		}
		else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Follows the webpage flow with "VIDEO_URL" as the link. Only the WeChat branches use
	 * "LOW_BAND_URL"; the "TENCENT" and "WEIBO" branches share the video URL as an ordinary web
	 * link.
	 */
	public static boolean yc_share_send_video(String paramJson) throws JSONException{
		boolean result = true;
		
		JSONTokener  jsonParser = new JSONTokener(paramJson);
		JSONObject   param = (JSONObject) jsonParser.nextValue();
		
		String target = param.optString("TARGET");
		
		if ("WECHAT".equals(target))
		{
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			String  link         = param.optString("VIDEO_URL");
			String  low_band_url = param.optString("LOW_BAND_URL");
			
			result = ShareToWeChat.shareVideoToSession(link, low_band_url, title, summary, BitmapFactory.decodeFile(thumbPath));
		}
		else if ("WECHAT_TL".equals(target))
		{
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			String  link         = param.optString("VIDEO_URL");
			String  low_band_url = param.optString("LOW_BAND_URL");
			
			result = ShareToWeChat.shareVideoToTimeline(link, low_band_url, title, summary, BitmapFactory.decodeFile(thumbPath));
		}
		else if ("TENCENT".equals(target))
		{
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			String  link         = param.optString("VIDEO_URL");
			
			ShareToTencent.shareWeblinkToQQ(_currentActivity, link, title, summary, thumbPath);
		}
		else if ("WEIBO".equals(target))
		{
			String  thumbPath   = param.optString("PERVIEW_IMG_PATH");
			String  summary     = param.optString("DESCRIPTION");
			String  title       = param.optString("TITLE");
			String  link        = param.optString("VIDEO_URL");
			
			ShareToWeibo.shareLink(title, summary, link, BitmapFactory.decodeFile(thumbPath));
		}
		else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Same dispatch again; the WeChat branches pass four URLs, the music page and data URLs and
	 * their low-bandwidth forms, while the other targets get only "MUSIC_URL".
	 */
	public static boolean yc_share_send_music(String paramJson ) throws JSONException{
		boolean result = true;
		
		JSONTokener  jsonParser = new JSONTokener(paramJson);
		JSONObject   param = (JSONObject) jsonParser.nextValue();
		
		String target = param.optString("TARGET");
		
		if ("WECHAT".equals(target))
		{
			String  thumbPath      = param.optString("PERVIEW_IMG_PATH");
			String  summary        = param.optString("DESCRIPTION");
			String  title          = param.optString("TITLE");
			String  link           = param.optString("MUSIC_URL");
			String  low_band_url   = param.optString("LOW_BAND_URL");
			String  musicDataLink = param.optString("MUSIC_DATA_URL");
			String  lowBandDataLink = param.optString("MUSIC_LOW_BAND_DATA_URL");
			
			result = ShareToWeChat.shareMusicToSession(link, musicDataLink, low_band_url, lowBandDataLink, title, summary, BitmapFactory.decodeFile(thumbPath));
		}
		else if ("WECHAT_TL".equals(target))
		{
			String  thumbPath      = param.optString("PERVIEW_IMG_PATH");
			String  summary        = param.optString("DESCRIPTION");
			String  title          = param.optString("TITLE");
			String  link           = param.optString("MUSIC_URL");
			String  low_band_url   = param.optString("LOW_BAND_URL");
			String  musicDataLink = param.optString("MUSIC_DATA_URL");
			String  lowBandDataLink = param.optString("MUSIC_LOW_BAND_DATA_URL");
			
			result = ShareToWeChat.shareMusicToTimeline(link, musicDataLink, low_band_url, lowBandDataLink, title, summary, BitmapFactory.decodeFile(thumbPath));
		}
		else if ("TENCENT".equals(target))
		{
			String  thumbPath    = param.optString("PERVIEW_IMG_PATH");
			String  summary      = param.optString("DESCRIPTION");
			String  title        = param.optString("TITLE");
			String  link         = param.optString("MUSIC_URL");
			
			// The same "MUSIC_URL" value fills two argument positions of the helper call.
			ShareToTencent.shareAudioToQQ(_currentActivity, link, title, summary, thumbPath, link);
		}
		else if ("WEIBO".equals(target))
		{
			String  thumbPath   = param.optString("PERVIEW_IMG_PATH");
			String  summary     = param.optString("DESCRIPTION");
			String  title       = param.optString("TITLE");
			String  link        = param.optString("MUSIC_URL");
			
			// As in the video flow, the music URL is shared as a plain link.
			ShareToWeibo.shareLink(title, summary, link, BitmapFactory.decodeFile(thumbPath));
		}
		else {
			result = false;
		}
		
		return result;
	}
	
}
