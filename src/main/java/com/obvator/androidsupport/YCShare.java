/*
 * Bridges a Unity game to the ShareToWeChat, ShareToTencent and ShareToWeibo senders and to the
 * device photo library, for images, links, video and music. initialize must run first. It stores
 * the activity and context in static fields that every later call uses, registers each sender's
 * app key from the activity's manifest meta-data, and installs listeners that report results to
 * the Unity object GameWorld. Each send method takes a JSON object string and picks a branch by
 * its TARGET field. That branch reads only the fields it needs, and an unknown or missing target
 * returns false.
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
import com.obvator.androidsupport.share.ShareToTencent;
import com.obvator.androidsupport.share.ShareToWeChat;
import com.obvator.androidsupport.share.ShareToWeibo;
import com.obvator.mobilesdk.sdk.medialibrary.MediaLibrary;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YCShare {

    /**
     * Set only by initialize and read by the share and alert calls; both are null until initialize
     * has run.
     */
    private static Activity _currentActivity;
    private static Context _currentContext;

    /**
     * Must be forwarded from the host activity's onNewIntent so that ShareToWeibo receives the
     * intent.
     */
    public static void onNewIntent(Intent intent) {
        ShareToWeibo.handleIntent(intent);
    }

    /**
     * Forwarded from the host activity's onActivityResult; only ShareToTencent receives the
     * result.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ShareToTencent.handleActivityResult(requestCode, resultCode, data);
    }

    public static void initialize(Activity currentActivity, Context currentContext) throws PackageManager.NameNotFoundException {
        _currentActivity = currentActivity;
        _currentContext = currentContext;

        // Meta-data is read from this activity's manifest entry, not the application's.
        // NameNotFoundException propagates to the caller if the component cannot be found.
        ActivityInfo appInfo = _currentContext.getPackageManager().getActivityInfo(_currentActivity.getComponentName(), PackageManager.GET_META_DATA);

        String weiBoID = appInfo.metaData.getString("WEIBO_APPKEY");

        // A leading underscore is dropped, so a manifest value of "_12345" is registered as
        // "12345".
        if (weiBoID.startsWith("_")) {
            weiBoID = weiBoID.substring(1);
        }

        ShareToWeibo.regiesterAppID(_currentContext, _currentActivity, weiBoID);

        ShareToWeChat.registerAppID(_currentContext, appInfo.metaData.getString("WECHAT_APPKEY"));

        String tencentID = appInfo.metaData.getString("TENCENT_APPKEY");

        // The key may have been stored as a number in the manifest
        if (tencentID == null) {
            // getString yields null for a non-string value, so an integer 1101 is read here and
            // registered as "1101". An absent key gives getInt's default of 0, so "0" is
            // registered.
            tencentID = Integer.toString(appInfo.metaData.getInt("TENCENT_APPKEY"));
        }

        ShareToTencent.registerAppID(_currentContext, tencentID);

        // Each listener turns a result into a message to GameWorld.CallluaCallBack and ignores the
        // exception argument. Success sends PhotoSdkBackMsg|1;TENCENT and failure sends
        // PhotoSdkBackMsg|0;TENCENT. The Weibo and WeChat listeners below follow the same pattern
        // with their own names.
        ShareToTencent.setResponseListener(new ShareResponseListener() {
            @Override
            public void shareResponse(boolean isSuccess, Exception ex) {
                if (isSuccess) {
                    Log.i("ShareToTencentInit", "ShareToTencent.setResponseListener Success!");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;TENCENT");
                    return;
                }
                Log.i("ShareToTencentInit", "ShareToTencent.setResponseListener Fail! ");
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;TENCENT");

            }
        });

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

        ShareToWeChat.setResponseListener(new ShareResponseListener() {
            @Override
            public void shareResponse(boolean isSuccess, Exception ex) {
                if (isSuccess) {

                    Log.i("ShareToWeChatInit", "ShareToWeChat.setResponseListener Success!");
                    UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;WECHAT");
                    return;
                }
                Log.i("ShareToWeChatInit", "ShareToWeChat.setResponseListener Fail!");
                UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|0;WECHAT");

            }
        });

    }

    public static void yc_share_show_alert(String title, String message) {

        // Builds on _currentActivity, so initialize must have run first; the dialog has only a
        // title and a message, with no buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(_currentActivity)
                .setTitle(title)
                .setMessage(message)
                .create();
        alertDialog.show();
    }

    /**
     * Ignores its argument and always reports success.
     */
    public static boolean yc_share_setup(String param_json) {
        return true;
    }

    /**
     * Only WECHAT is checked, by whether the app is installed. Every other target, including
     * WECHAT_TL, returns true.
     */
    public static boolean yc_share_check_condition(String target) {

        if ("WECHAT".equals(target)) {
            return ShareToWeChat.isAppInstall(_currentContext);
        }

        return true;
    }

    /**
     * Returns the ShareToWeChat result for WECHAT and WECHAT_TL. TENCENT, WEIBO and PHOTO_LIB
     * return true once their call is made, and any other TARGET returns false. A missing TARGET
     * reads as an empty string, so it also returns false. Input whose first value is not a JSON
     * object fails the cast with a ClassCastException.
     */
    public static boolean yc_share_send_photo(String paramJson) throws JSONException, FileNotFoundException {

        boolean isSuccess = true;
        JSONTokener jsonParser = new JSONTokener(paramJson);
        JSONObject param = (JSONObject) jsonParser.nextValue(); // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。

        String target = param.optString("TARGET");
        if ("WECHAT".equals(target)) {
            String imagePah = param.optString("IMG_PATH");
            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");

            // optString gives "" for a missing key, and decodeFile returns null for a path it
            // cannot decode. An absent image therefore reaches ShareToWeChat as a null bitmap.
            Bitmap imageBmp = BitmapFactory.decodeFile(imagePah);
            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);
            isSuccess = ShareToWeChat.shareImageToSession(imageBmp, previewBmp, title, description);

        } else if ("WECHAT_TL".equals(target)) {

            String imagePah = param.optString("IMG_PATH");
            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");

            Bitmap imageBmp = BitmapFactory.decodeFile(imagePah);
            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);
            isSuccess = ShareToWeChat.shareImageToTimeline(imageBmp, previewBmp, title, description);

        } else if ("TENCENT".equals(target)) {
            // Unlike the other branches, this one uses getString, so a missing IMG_PATH,
            // DESCRIPTION or TITLE throws JSONException to the caller. The image path is passed on
            // as a string and is not decoded.
            String imagePah = param.getString("IMG_PATH");
            String description = param.getString("DESCRIPTION");
            String title = param.getString("TITLE");
            // The return value does not carry the QQ outcome; any report comes through the
            // listener set in initialize.
            ShareToTencent.shareImageToQQ(_currentActivity, title, description, imagePah);

        } else if ("WEIBO".equals(target)) {
            String imagePah = param.optString("IMG_PATH");
            String perviewImagePath = param.optString("PERVIEW_IMG_PATH"); //可以不传字段
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");

            Bitmap imageBmp = BitmapFactory.decodeFile(imagePah);
            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);
            ShareToWeibo.shareImage(title, description, imageBmp, previewBmp);

        } else if ("PHOTO_LIB".equals(target)) {

            String imagePah = param.optString("IMG_PATH");

            // The success message goes to Unity as soon as saveImageToPhotoLib returns; the two
            // empty strings are passed through unchanged.
            MediaLibrary.saveImageToPhotoLib(_currentContext, imagePah, "", "");
            UnityPlayer.UnitySendMessage("GameWorld", "CallluaCallBack", "PhotoSdkBackMsg|1;PHOTO_LIB");

        } else {
            isSuccess = false;
        }

        return isSuccess;

    }

    /**
     * Uses the same TARGET dispatch as yc_share_send_photo, with LINK_URL as the link and no main
     * image. There is no PHOTO_LIB branch here, so that target returns false.
     */
    public static boolean yc_share_send_webpage(String paramJson) throws JSONException {

        boolean isSuccess = true;
        JSONTokener jsonParser = new JSONTokener(paramJson);
        JSONObject param = (JSONObject) jsonParser.nextValue(); // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。

        String target = param.optString("TARGET");
        if ("WECHAT".equals(target)) {
            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("LINK_URL");

            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

            isSuccess = ShareToWeChat.shareWebpageToSession(link_url, title, description, previewBmp);

        } else if ("WECHAT_TL".equals(target)) {

            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("LINK_URL");

            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);
            isSuccess = ShareToWeChat.shareWebpageToTimeline(link_url, title, description, previewBmp);

        } else if ("TENCENT".equals(target)) {
            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("LINK_URL");

            // The QQ call gets the preview as a file path, while the other targets get a decoded
            // bitmap.
            ShareToTencent.shareWeblinkToQQ(_currentActivity, link_url, title, description, perviewImagePath);

        } else if ("WEIBO".equals(target)) {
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
     * WeChat receives VIDEO_URL together with LOW_BAND_URL. QQ and Weibo reuse their webpage
     * calls, so for them the video goes out as an ordinary link.
     */
    public static boolean yc_share_send_video(String paramJson) throws JSONException {
        boolean isSuccess = true;
        JSONTokener jsonParser = new JSONTokener(paramJson);
        JSONObject param = (JSONObject) jsonParser.nextValue(); // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。

        String target = param.optString("TARGET");
        if ("WECHAT".equals(target)) {
            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("VIDEO_URL");
            String low_band_url = param.optString("LOW_BAND_URL");

            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

            isSuccess = ShareToWeChat.shareVideoToSession(link_url, low_band_url, title, description, previewBmp);

        } else if ("WECHAT_TL".equals(target)) {
            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("VIDEO_URL");
            String low_band_url = param.optString("LOW_BAND_URL");

            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

            isSuccess = ShareToWeChat.shareVideoToTimeline(link_url, low_band_url, title, description, previewBmp);

        } else if ("TENCENT".equals(target)) {

            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("VIDEO_URL");


            ShareToTencent.shareWeblinkToQQ(_currentActivity, link_url, title, description, perviewImagePath);

        } else if ("WEIBO".equals(target)) {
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
     * Reads MUSIC_URL for every target, and also LOW_BAND_URL, MUSIC_DATA_URL and
     * MUSIC_LOW_BAND_DATA_URL for the two WeChat targets.
     */
    public static boolean yc_share_send_music(String paramJson) throws JSONException {
        boolean isSuccess = true;
        JSONTokener jsonParser = new JSONTokener(paramJson);
        JSONObject param = (JSONObject) jsonParser.nextValue(); // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。

        String target = param.optString("TARGET");
        if ("WECHAT".equals(target)) {

            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("MUSIC_URL");
            String low_band_url = param.optString("LOW_BAND_URL");
            String music_data_url = param.optString("MUSIC_DATA_URL");
            String music_low_band_data_url = param.optString("MUSIC_LOW_BAND_DATA_URL");

            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

            isSuccess = ShareToWeChat.shareMusicToSession(link_url, music_data_url, low_band_url, music_low_band_data_url, title, description, previewBmp);

        } else if ("WECHAT_TL".equals(target)) {

            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("MUSIC_URL");
            String low_band_url = param.optString("LOW_BAND_URL");
            String music_data_url = param.optString("MUSIC_DATA_URL");
            String music_low_band_data_url = param.optString("MUSIC_LOW_BAND_DATA_URL");

            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

            isSuccess = ShareToWeChat.shareMusicToTimeline(link_url, music_data_url, low_band_url, music_low_band_data_url, title, description, previewBmp);

        } else if ("TENCENT".equals(target)) {

            String perviewImagePath = param.optString("PERVIEW_IMG_PATH");
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("MUSIC_URL");

            // MUSIC_URL is passed both as the link and as the last audio argument.
            ShareToTencent.shareAudioToQQ(_currentActivity, link_url, title, description, perviewImagePath, link_url);


        } else if ("WEIBO".equals(target)) {
            String perviewImagePath = param.optString("PERVIEW_IMG_PATH"); //可以不传字段
            String description = param.optString("DESCRIPTION");
            String title = param.optString("TITLE");
            String link_url = param.optString("MUSIC_URL");

            Bitmap previewBmp = BitmapFactory.decodeFile(perviewImagePath);

            // There is no Weibo music call here, so the music URL is shared as a plain link.
            ShareToWeibo.shareLink(title, description, link_url, previewBmp);


        } else {
            isSuccess = false;
        }

        return isSuccess;

    }


}
