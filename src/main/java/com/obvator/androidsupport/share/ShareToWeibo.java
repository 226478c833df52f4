/*
 * Wraps the Weibo SDK behind static methods: regiesterAppID installs the SDK with an AuthInfo
 * built from the app id, then creates and registers a WbShareHandler bound to the given activity.
 * The share methods wrap text, an image or a web link in a WeiboMultiMessage and pass it to that
 * handler. handleIntent forwards result intents to the same handler together with the shared
 * ShareToWeibo instance. Its callbacks report success as true and cancel or failure as false to
 * the listener set by setResponseListener.
 */
package com.obvator.androidsupport.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class ShareToWeibo implements WbShareCallback
{
    private static WbShareHandler _shareHandler = null;
    private static ShareToWeibo _eventHandler = null;
    private static ShareResponseListener _listener = null;


    /**
     * Must run before any share or handleIntent call, since those dereference _shareHandler; each
     * call replaces the handler and the callback instance.
     */
    public static void regiesterAppID(Context context, Activity activityContext, String appID) {
        _eventHandler = new ShareToWeibo();

        // context is used for installing the SDK, while activityContext builds the AuthInfo and
        // the share handler.
        WbSdk.install(context, new AuthInfo(activityContext, appID, "https://redirect.example", "direct_messages_write"));
        _shareHandler = new WbShareHandler(activityContext);
        _shareHandler.registerApp();
    }

    public static void setResponseListener(ShareResponseListener listener) {
        _listener = listener;
    }


    /**
     * Intents without extras, or whose extras lack the _weibo_resp_errcode key, are ignored, so
     * unrelated intents can be passed in.
     */
    public static void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        if (bundle.keySet().contains("_weibo_resp_errcode")) {
            // Results go to _eventHandler, whose callbacks forward them to the static _listener.
            _shareHandler.doResultIntent(intent, _eventHandler);
        }
    }


    public static void shareText(String content) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = content;
        weiboMessage.textObject = textObject;

        _shareHandler.shareMessage(weiboMessage, false);
    }


    public static void shareImage(String title, String summary, Bitmap image, Bitmap thumbImage) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.title = title;
        imageObject.description = summary;
        imageObject.setImageObject(image);
        imageObject.setThumbImage(thumbImage);
        weiboMessage.imageObject = imageObject;

        _shareHandler.shareMessage(weiboMessage, false);
    }

    public static void shareLink(String title, String summary, String targetUrl, Bitmap thumbImage) {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.title = title;
        webpageObject.description = summary;
        webpageObject.setThumbImage(thumbImage);
        webpageObject.actionUrl = targetUrl;
        // Unlike text and image, the link is placed in mediaObject rather than in a dedicated
        // field.
        weiboMessage.mediaObject = webpageObject;

        _shareHandler.shareMessage(weiboMessage, false);
    }

    @Override
    public void onWbShareSuccess() {
        if (_listener != null) {
            // The listener is optional, and the second argument is null in all three callbacks.
            _listener.shareResponse(true, null);
        }
    }

    @Override
    public void onWbShareCancel() {
        // Cancel and failure both report false, so the listener cannot tell them apart.
        if (_listener != null) {
            _listener.shareResponse(false, null);
        }
    }

    @Override
    public void onWbShareFail() {
        if (_listener != null) {
            _listener.shareResponse(false, null);
        }
    }
}
