/*
 * Checks what the activity reports to the channel SDK for roles and payments and how exit is
 * handled, reading the "VasSDK" log lines and game messages after settle(). ROLE is one role JSON
 * shared by the report and pay tests; its keys map onto the logged fields, so gameRoleID r1
 * becomes roleId=r1. One test reaches the channel's registered switch callback by reflection to
 * act as the channel's own account menu.
 */
package com.obvator.androidsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.norvelin.vassdk.VasSDK;
import com.norvelin.vassdk.bean.VasUserInfo;
import com.norvelin.vassdk.callback.VasSwitchAccountCallback;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class RolePayExitTest extends HostTestBase {
	private static final String ROLE = "{\"serverID\":\"s9\",\"serverName\":\"Nine\",\"gameRoleName\":\"Hero\",\"gameRoleID\":\"r1\","
			+ "\"gameRoleLevel\":\"12\",\"vipLevel\":\"3\",\"gameRoleBalance\":\"88\",\"partyName\":\"Guild\"}";

	@Test
	public void roleReportsAreCreateThenEnterThenLevelUp() {
		login();
		// The boolean marks a new role: true logs CREATEROLE, the first false ENTERGAME, and any
		// later false LEVELUP.
		activity.submitUserInfoData(ROLE, true);
		activity.submitUserInfoData(ROLE, false);
		activity.submitUserInfoData(ROLE, false);
		settle();
		String fields = " serverId=s9, serverName=Nine, roleName=Hero, roleId=r1, roleLevel=12, vipLevel=3, gameBalance=88, partyName=Guild";
		assertTrue(logs("VasSDK").toString(), logs("VasSDK").contains("setGameRoleInfo CREATEROLE" + fields));
		assertTrue(logs("VasSDK").contains("setGameRoleInfo ENTERGAME" + fields));
		assertTrue(logs("VasSDK").contains("setGameRoleInfo LEVELUP" + fields));
	}

	@Test
	public void aSwitchFromTheChannelMakesTheNextReportEnterGame() throws Exception {
		login();
		activity.submitUserInfoData(ROLE, false);
		// the channel's own menu switches the account: its switch callback is what the adapter registered
		Field field = VasSDK.class.getDeclaredField("switchAccountCallback");
		// Reflection is needed because the callback is a private field of the VasSDK instance;
		// calling onSuccess with user u8 is the switch event.
		field.setAccessible(true);
		((VasSwitchAccountCallback) field.get(VasSDK.getInstance())).onSuccess(new VasUserInfo("u8", "Eve", "t8"));
		settle();
		activity.submitUserInfoData(ROLE, false);
		settle();
		// After a switch the role counts as entering again, so the report that would have been
		// LEVELUP is a second ENTERGAME.
		assertEquals(2, logs("VasSDK").stream().filter(m -> m.startsWith("setGameRoleInfo ENTERGAME")).count());
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack toLoginView|1"));
	}

	@Test
	public void payEndsUnpaidWithTheOrderTheChannelGot() {
		// pay takes the paying uid from result_uid, as mPayInfo.uid shows below, so it is set
		// directly instead of logging in.
		activity.result_uid = "pptv_u1";
		activity.pay("{\"cpOrderID\":\"cp-7\",\"goodsName\":\"Gem\",\"count\":10,\"amount\":648,\"goodsID\":\"g1\",\"extrasParams\":\"x\"}", ROLE);
		settle();
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack OnPurchaseFail|2;cp-7"));
		String order = logs("VasSDK").stream().filter(m -> m.startsWith("pay ")).findFirst().get();
		// amount is in hundredths, 648 becoming 6.48, and goodsDesc joins count and name, 10 and
		// Gem giving 10Gem.
		assertTrue(order, order.contains("goodsName=Gem, count=10, amount=6.48, goodsId=g1, goodsDesc=10Gem"));
		assertTrue(order, order.contains("callbackUrl=http://callback.sdk.example/callback/36/YOUR_PRODUCT_CODE"));
		assertTrue(order, order.contains(" role serverId=s9,"));
		assertEquals("cp-7", activity.orderId);
		assertEquals("pptv_u1", activity.mPayInfo.uid);
		assertEquals(648, activity.mPayInfo.amount);

		activity.pay("{\"cpOrderID\":\"cp-8\",\"goodsName\":\"Gem\",\"count\":1,\"amount\":100}", ROLE);
		settle();
		// With count 1 the description is the bare name, Gem.
		assertTrue(logs("VasSDK").stream().anyMatch(m -> m.contains("goodsDesc=Gem,")));
		assertTrue(gameMessages().contains("GameWorld.CallluaCallBack OnPurchaseFail|2;cp-8"));
	}

	@Test
	public void backKeyShowsTheChannelExitDialogAndConfirmEndsTheApp() {
		// exit() alone doesn't finish the activity; the back key shows the exit prompt, and its
		// positive button finishes the activity and kills the process.
		activity.exit();
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void cancellingTheExitDialogKeepsTheGame() {
		activity.showExitView();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertFalse(activity.isFinishing());
		// The negative button closes the prompt without sending the game an empty
		// backKeyDownCallBack message.
		assertFalse(gameMessages().contains("GameWorld.CallluaCallBack backKeyDownCallBack|"));
	}
}
