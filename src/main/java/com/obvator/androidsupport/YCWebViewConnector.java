/*
 * Opens a web page through WebPage, using settings read from a JSON object string. The page is
 * shown either as a dialog, sized or full screen, or as a page with a chosen screen orientation.
 */
package com.obvator.androidsupport;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.obvator.mobilesdk.sdk.webview.WebPage;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class YCWebViewConnector {
    /**
     * Only url is required. Missing isdialog, fullscreen and enablebackkey read as false, missing
     * width and height as 0, and a missing orientation as 1. A JSONException, such as one from a
     * missing url, is caught, and no page is shown.
     */
    public static void openWebPage(Activity am, String param) {

        try {
            JSONTokener jsonParser = new JSONTokener(param);
            JSONObject jsonVal = (JSONObject) jsonParser.nextValue();
            String url = jsonVal.getString("url");
            boolean isDialog = jsonVal.optBoolean("isdialog");
            boolean isFullscreen = jsonVal.optBoolean("fullscreen");
            int pageOrientation = jsonVal.optInt("orientation",1);
            boolean enablebackkey = jsonVal.optBoolean("enablebackkey");

            int widthMax = jsonVal.optInt("width");
            int heightMax = jsonVal.optInt("height");

            Uri uri=Uri.parse(url);

            if (isDialog) {
                // In dialog mode the orientation is ignored, and a full-screen dialog also ignores
                // width and height.
                if (isFullscreen)
                    WebPage.getInstance().showFullScreenDialog(am, uri, enablebackkey);
                else
                    WebPage.getInstance().showDialog(am, widthMax, heightMax, uri, enablebackkey);
            } else {

                // Map the requested orientation to an Android screen orientation value
                switch(pageOrientation)
                {
                    // A missing orientation key defaults to 1. Requests 2 and 3 give sensor landscape
                    // and sensor, and any other value gives portrait.
                    case 1:
                    WebPage.getInstance().show(am, uri, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                    case 2:
                    WebPage.getInstance().show(am, uri, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                    case 3:
                    WebPage.getInstance().show(am, uri, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                    default:
                    WebPage.getInstance().show(am, uri, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;

                }
            }

        } catch (JSONException e) {

        }

    }


}
