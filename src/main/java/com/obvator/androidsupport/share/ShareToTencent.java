/*
 * Wraps the Tencent QQ SDK behind static methods that share one Tencent instance and one
 * ShareToTencent object acting as the callback for every share. registerAppID must run first,
 * because the share methods dereference _tencent without a check. Each share method packs its
 * arguments into a Bundle under fixed keys, with a req_type value that differs per method, and
 * passes it to shareToQQ. Results reach this class only when the hosting activity forwards them to
 * handleActivityResult, and the three IUiListener callbacks turn them into a true or false call on
 * the listener.
 */
package com.obvator.androidsupport.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareToTencent implements IUiListener
{
    /**
     * Callbacks read only the static _listener, so any instance produces the same report;
     * registerAppID replaces this instance on each call.
     */
    private static ShareToTencent _eventHandle = null;
    private static Tencent _tencent = null;
    private static ShareResponseListener _listener = null;


    public static void registerAppID(Context context, String appID) {
        _eventHandle = new ShareToTencent();

        _tencent = Tencent.createInstance(appID, context);
    }

    /**
     * Does nothing before registerAppID has run; after that, hands the activity result to the SDK
     * with _eventHandle as the listener to report to.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (_tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, _eventHandle);
        }
    }

    /**
     * Optional; with no listener set, share results are silently dropped.
     */
    public static void setResponseListener(ShareResponseListener listener) {
        _listener = listener;
    }


    public static void shareWeblinkToQQ(Activity activity, String webLink, String title, String summary, String iconUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("imageUrl", iconUrl);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", webLink);

        // Throws NullPointerException if registerAppID was never called, as do the other two share
        // methods.
        _tencent.shareToQQ(activity, params, _eventHandle);
    }

    public static void shareImageToQQ(Activity activity, String title, String summary, String imageUrl) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageUrl);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putInt("req_type", 5);

        _tencent.shareToQQ(activity, params, _eventHandle);
    }

    public static void shareAudioToQQ(Activity activity, String webLink, String title, String summary, String iconUrl, String audioLink) {
        Bundle params = new Bundle();
        params.putInt("req_type", 2);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", webLink);
        params.putString("imageUrl", iconUrl);
        params.putString("audio_url", audioLink);

        _tencent.shareToQQ(activity, params, _eventHandle);
    }


    @Override
    public void onComplete(Object o) {
        // The SDK's result object is ignored, and the second argument is null in every callback
        // here.
        if (_listener != null) {
            _listener.shareResponse(true, null);
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Errors and cancels both report false, so the listener cannot tell them apart; the
        // UiError details are not passed on.
        if (_listener != null) {
            _listener.shareResponse(false, null);
        }
    }

    @Override
    public void onCancel() {
        if (_listener != null) {
            _listener.shareResponse(false, null);
        }
    }
}
