package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's message: text, image and one media object. */
public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;

	/** Whether anything in the message can be shared. */
	public boolean checkArgs() {
		return (textObject != null && textObject.checkArgs()) || (imageObject != null && imageObject.checkArgs())
				|| (mediaObject != null && mediaObject.checkArgs());
	}
}
