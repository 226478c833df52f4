package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK's shared content: title, description, link and thumbnail. */
public class BaseMediaObject {
	public String title;
	public String description;
	public String actionUrl;
	public Bitmap thumbImage;

	public void setThumbImage(Bitmap bitmap) {
		thumbImage = bitmap;
	}

	/** Whether the object carries something to share. */
	public boolean checkArgs() {
		return actionUrl != null && !actionUrl.isEmpty();
	}
}
