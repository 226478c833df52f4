/*
 * Exercises sharing through three entry points: the activity's share methods, the static YCShare
 * class and YCShareConnector. Each request is a JSON string built by param, and each result
 * reaches the game as a PhotoSdkBackMsg message whose payload is "1;TARGET" or "0;TARGET", read
 * back by sent. The activity methods answer false on an unknown target or bad JSON, while the
 * static path throws JSONException when a required key is absent.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.obvator.androidsupport.share.YCShareConnector;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prinotro.smsy.guopan.wxapi.WXEntryActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShareTest extends HostTestBase {
	/**
	 * Absolute path of a real PNG made before each test, used as IMG_PATH.
	 */
	private String image;

	@Before
	public void realImage() throws Exception {
		File file = File.createTempFile("share", ".png");
		file.deleteOnExit();
		// An 8x8 RGB image is enough for a decodable file; deleteOnExit removes it when the JVM
		// ends.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
		image = file.getAbsolutePath();
	}

	private String param(String target, String extra) {
		// extra goes inside the object, so it must start with a comma or be empty: param("WEIBO",
		// "") gives {"TARGET":"WEIBO","TITLE":"T","DESCRIPTION":"D"}.
		return "{\"TARGET\":\"" + target + "\",\"TITLE\":\"T\",\"DESCRIPTION\":\"D\"" + extra + "}";
	}

	private String sent(String target) {
		// Keeps the last matching payload, so after "1;WEIBO" and then "0;WEIBO" it returns
		// "0;WEIBO"; it is empty when none arrived.
		String last = "";
		for (String m : gameMessages()) {
			if (m.startsWith("GameWorld.CallluaCallBack PhotoSdkBackMsg|") && m.endsWith(";" + target)) {
				last = m.substring("GameWorld.CallluaCallBack PhotoSdkBackMsg|".length());
			}
		}
		return last;
	}

	@Test
	public void activityShareGoesThroughWeiboAndAnswersTheGame() {
		assertTrue(activity.shareCheckCondition("WEIBO"));
		assertTrue(activity.shareSetup("{}"));
		assertTrue(activity.shareSendPhoto(param("WEIBO", ",\"IMG_PATH\":\"" + image + "\"")));
		settle();
		assertEquals("1;WEIBO", sent("WEIBO"));
		// Without IMG_PATH the call still returns true, but the game is told 0.
		assertTrue(activity.shareSendPhoto(param("WEIBO", "")));
		settle();
		assertEquals("0;WEIBO", sent("WEIBO"));
	}

	@Test
	public void weiboLinksCarryTheirUrl() {
		assertTrue(activity.shareSendWebpage(param("WEIBO", ",\"LINK_URL\":\"http://x/page\"")));
		settle();
		assertEquals("1;WEIBO", sent("WEIBO"));
		assertTrue(activity.shareSendVideo(param("WEIBO", ",\"VIDEO_URL\":\"http://x/video\"")));
		assertTrue(activity.shareSendMusic(param("WEIBO", ",\"MUSIC_URL\":\"\"")));
		settle();
		assertEquals("0;WEIBO", sent("WEIBO"));
		// Two "1;WEIBO" answers prove the video share succeeded too, since sent shows only the
		// last one; the empty MUSIC_URL gave the 0.
		assertEquals(2, gameMessages().stream().filter(m -> m.endsWith("PhotoSdkBackMsg|1;WEIBO")).count());
	}

	@Test
	public void unknownTargetsWechatAndBadJsonAnswerFalse() {
		assertFalse(activity.shareSendPhoto(param("NOWHERE", "")));
		assertFalse(activity.shareSendWebpage(param("WECHAT", "")));
		assertFalse(activity.shareSendVideo("{bad"));
		assertFalse(activity.shareSendMusic(param("TENCENT", "")));
	}

	@Test
	public void alertAndPhotoLibrary() {
		activity.shareShowAlert("Title", "Message");
		settle();
		assertEquals("Message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(activity.shareSendPhoto(param("PHOTO_LIB", ",\"IMG_PATH\":\"" + image + "\"")));
		// The photo library answer is checked without settle(), so it is sent during the call; the
		// image row goes into the external images table.
		assertEquals("1;PHOTO_LIB", sent("PHOTO_LIB"));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	@Test
	public void staticShareReachesQqAndWechat() throws Exception {
		YCShare.initialize(activity, activity);
		boolean installed = WXAPIFactory.createWXAPI(activity, "wx0000000000000000").isWXAppInstalled();
		// Whether the WX target is available follows isWXAppInstalled for this app id, so the
		// expected value is read from the API rather than fixed.
		assertEquals(installed, YCShare.yc_share_check_condition("WECHAT"));
		// the real SDK answers each request; here it accepts them all alike
		boolean sent = YCShare.yc_share_send_photo(param("WECHAT", ",\"IMG_PATH\":\"" + image + "\""));
		assertEquals(sent, YCShare.yc_share_send_webpage(param("WECHAT_TL", ",\"LINK_URL\":\"http://x\"")));
		assertEquals(sent, YCShare.yc_share_send_video(param("WECHAT", ",\"VIDEO_URL\":\"http://x\"")));
		assertEquals(sent, YCShare.yc_share_send_music(param("WECHAT_TL", ",\"MUSIC_URL\":\"http://x\"")));
		assertTrue(YCShare.yc_share_send_photo(param("TENCENT", ",\"IMG_PATH\":\"" + image + "\"")));
		settle();
		assertEquals("1;TENCENT", sent("TENCENT"));
		assertTrue(YCShare.yc_share_send_video(param("TENCENT", "")));
		settle();
		assertEquals("0;TENCENT", sent("TENCENT"));
		try {
			// This JSON has no TITLE; the static path lets JSONException escape, where the
			// activity methods return false.
			YCShare.yc_share_send_photo("{\"TARGET\":\"TENCENT\",\"IMG_PATH\":\"x\",\"DESCRIPTION\":\"D\"}");
			fail();
		} catch (JSONException expected) {
		}
		assertTrue(YCShare.yc_share_send_music(param("WEIBO", ",\"MUSIC_URL\":\"http://x/m\"")));
		settle();
		assertEquals("1;WEIBO", sent("WEIBO"));
	}

	@Test
	public void connectorUsesTheApplicationKeysAndWechatAnswersThroughItsEntryActivity() throws Exception {
		YCShareConnector.initialize(activity, activity);
		assertTrue(YCShareConnector.yc_share_send_webpage(param("TENCENT", ",\"LINK_URL\":\"http://x\"")));
		settle();
		assertEquals("1;TENCENT", sent("TENCENT"));
		assertTrue(YCShareConnector.yc_share_send_music(param("WEIBO", ",\"MUSIC_URL\":\"http://x/m\"")));
		settle();
		assertEquals("1;WEIBO", sent("WEIBO"));

		// The bundle holds a send-message response with errCode 0, the code the WX API uses for
		// success.
		Bundle answer = new Bundle();
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = 0;
		resp.toBundle(answer);
		String content = "share";
		// The checksum extra is computed from the same content, SDK version 1 and package as the
		// other extras so that they agree, and the command type marks a send-message reply.
		Intent intent = new Intent().putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
				.putExtra("_mmessage_appPackage", "com.tencent.mm")
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
				.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
		// Creating WXEntryActivity with this intent delivers the reply, which reaches the game as
		// "1;WECHAT" and finishes the entry activity.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertEquals("1;WECHAT", sent("WECHAT"));
		assertTrue(entry.isFinishing());
	}
}
