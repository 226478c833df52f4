package com.quicksdk;

import android.app.Activity;

import com.quicksdk.apiadapter.pptv.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;

/**
 * Stand-in for QuickSDK's Payment: it gives the order a QuickSDK order id (product code and a
 * sequence number) and hands it to the channel's PayAdapter with the game's cp order id.
 */
public class Payment {
	private static final Payment instance = new Payment();
	private int sequence;

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		String pendingOrderId = AppConfig.getInstance().getProductCode() + "-" + System.currentTimeMillis() + "-" + (++sequence);
		PayAdapter.getInstance().pay(activity, pendingOrderId, orderInfo.getCpOrderID(), orderInfo, roleInfo);
	}
}
