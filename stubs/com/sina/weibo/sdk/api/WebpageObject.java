package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's web page content: shareable with its actionUrl. */
public class WebpageObject extends BaseMediaObject {
}
