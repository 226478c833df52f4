package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's text content. */
public class TextObject extends BaseMediaObject {
	public String text;

	@Override
	public boolean checkArgs() {
		return text != null && !text.isEmpty();
	}
}
