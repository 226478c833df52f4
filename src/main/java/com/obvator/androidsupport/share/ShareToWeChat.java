/*
 * Wraps the WeChat Open SDK behind static methods that share one IWXAPI, so registerAppID must run
 * before any other call. Each public share method only picks a scene, chat session or timeline,
 * and forwards to a private builder. The builder wraps a media object in a WXMediaMessage, stamps
 * the request with a transaction id and sends it with sendReq, returning the SDK's boolean.
 * Responses are not handled here: handleIntent passes an incoming Intent to the SDK with a handler
 * supplied by the caller, and getShareResponseListener gives that handler access to the stored
 * listener.
 */
package com.obvator.androidsupport.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareToWeChat
{
    private static ShareToWeChat _eventHandle = null;
    private static IWXAPI _api = null;
    private static ShareResponseListener _listener = null;


    /**
     * Creates the API with false as its third argument, then returns the result of registerApp for
     * the same id; calling again replaces _api for every later call.
     */
    public static boolean registerAppID(Context context, String appID) {
        _eventHandle = new ShareToWeChat();

        _api = WXAPIFactory.createWXAPI(context, appID, false);
        return _api.registerApp(appID);
    }

    public static boolean isAppInstall(Context context) {
        // The context argument is not used; the check goes through the shared _api, so
        // registerAppID must have run.
        return _api.isWXAppInstalled();
    }


    /**
     * Session and timeline variants differ only in the scene constant they pass; the same pairing
     * holds for text, music, video and webpage below.
     */
    public static boolean shareImageToSession(Bitmap bmp, Bitmap thumb, String title, String desc) {
        return shareImage(bmp, thumb, title, desc, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareImageToTimeline(Bitmap bmp, Bitmap thumb, String title, String desc) {
        return shareImage(bmp, thumb, title, desc, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * bmp becomes the full image inside the WXImageObject, while thumb is attached separately as
     * the message thumbnail.
     */
    private static boolean shareImage(Bitmap bmp, Bitmap thumb, String title, String desc, int scene) {
        //初始化一个WXImageObject对象
        WXImageObject imgObj = new WXImageObject(bmp);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumb);
        msg.mediaObject = imgObj;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the type prefix followed by the current time in milliseconds, for example
        // "img" at millisecond 12345 gives "img12345".
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = scene;
        // 调用api接口发送数据到微信
        return _api.sendReq(req);
    }


    public static boolean shareTextToSession(String text) {
        return shareText(text, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareTextToTimeline(String text) {
        return shareText(text, SendMessageToWX.Req.WXSceneTimeline);
    }
    /**
     * The text is stored twice, as the text object's content and as the message description.
     */
    private static boolean shareText(String text, int scene) {
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        // 调用api接口发送数据到微信
        return _api.sendReq(req);
    }


    public static boolean shareMusicToSession(String url, String dataUrl, String lowBandUrl, String lowBandDataUrl, String title, String desc, Bitmap thumb) {
        return shareMusic(url, dataUrl, lowBandUrl, lowBandDataUrl, title, desc, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareMusicToTimeline(String url, String dataUrl, String lowBandUrl, String lowBandDataUrl, String title, String desc, Bitmap thumb) {
        return shareMusic(url, dataUrl, lowBandUrl, lowBandDataUrl, title, desc, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The parameters list lowBandUrl before lowBandDataUrl, and each is assigned to its matching
     * field, so callers must keep that order.
     */
    private static boolean shareMusic(String url, String dataUrl, String lowBandUrl, String lowBandDataUrl, String title, String desc, Bitmap thumb, int scene) {
        //初始化一个WXMusicObject对象
        WXMusicObject musicObject = new WXMusicObject();
        musicObject.musicUrl = url;
        musicObject.musicDataUrl = dataUrl;
        musicObject.musicLowBandDataUrl = lowBandDataUrl;
        musicObject.musicLowBandUrl = lowBandUrl;

        //用WXMusicObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = musicObject;
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumb);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        req.scene = scene;
        // 调用api接口发送数据到微信
        return _api.sendReq(req);
    }


    public static boolean shareVideoToSession(String url, String lowBandUrl, String title, String desc, Bitmap thumb) {
        return shareVideo(url, lowBandUrl, title, desc, thumb,SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareVideoToTimeline(String url, String lowBandUrl, String title, String desc, Bitmap thumb) {
        return shareVideo(url, lowBandUrl, title, desc, thumb,SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Only a normal and a low-bandwidth URL are sent; the video itself is not embedded in the
     * message.
     */
    private static boolean shareVideo(String url, String lowBandUrl, String title, String desc, Bitmap thumb, int scene) {
        //初始化一个WXVideoObject对象
        WXVideoObject videoObject = new WXVideoObject();
        videoObject.videoUrl = url;
        videoObject.videoLowBandUrl = lowBandUrl;

        //用WXVideoObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = videoObject;
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumb);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = scene;
        // 调用api接口发送数据到微信
        return _api.sendReq(req);
    }


    public static boolean shareWebpageToSession(String url, String title, String desc, Bitmap thumb) {
        return shareWeb(url, title, desc, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareWebpageToTimeline(String url, String title, String desc, Bitmap thumb) {
        return shareWeb(url, title, desc, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Same shape as the other builders, with the page URL as the only content of the media object.
     */
    private static boolean shareWeb(String url, String title, String desc, Bitmap thumb, int scene) {
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpageObject;
        msg.title = title;
        msg.description = desc;
        msg.setThumbImage(thumb);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        // 调用api接口发送数据到微信
        return _api.sendReq(req);
    }


    /**
     * Only stores the listener; this class never invokes it itself, and getShareResponseListener
     * returns it to whatever code handles WeChat responses.
     */
    public static void setResponseListener(ShareResponseListener _listener) {
        ShareToWeChat._listener = _listener;
    }

    public static ShareResponseListener getShareResponseListener() {
        return _listener;
    }

    /**
     * Lets the SDK parse an Intent returned from WeChat and report to eventHandler; requires
     * registerAppID first.
     */
    public static void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        _api.handleIntent(intent, eventHandler);
    }


    /**
     * A null type yields the bare timestamp; two requests of the same type in the same millisecond
     * receive identical ids.
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) :
                type + String.valueOf(System.currentTimeMillis());
    }

    private static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
