/*
 * Bridges a game's payment request to the channel SDK and reports the outcome through QuickSDK's
 * pay notifier. pay stores the pending order id and the order on the shared singleton and
 * registers a result callback. It then builds role data from CheckGameRoleInfo and order data from
 * the stored order, and starts the SDK payment. The callback later reaches paySuccessed,
 * payCanceled or payFailed, which read those stored fields, so a second pay made before the first
 * result arrives changes what that first result reports.
 */
package com.quicksdk.apiadapter.pptv;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.norvelin.vassdk.VasSDK;
import com.norvelin.vassdk.bean.VasOrderInfo;
import com.norvelin.vassdk.bean.VasRoleInfo;
import com.norvelin.vassdk.callback.VasPayCallback;

public class PayAdapter implements IPayAdapter {
	private String logTag = ActivityAdapter.TAG;
	/**
	 * Set by each pay call that has an order; read later by the result methods, getOrderId and
	 * getGoodsDes.
	 */
	private String pendingOrderId;
	private OrderInfo orderInfo;

	private static class AdapterHolder {
		static PayAdapter instance = new PayAdapter();

		private AdapterHolder() {
		}
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public String getPayParams() {
		return null;
	}

	@Override
	public void pay(final Activity activity, String pendingOrderId,
			String gameOrderId, final OrderInfo orderInfo,
			final GameRoleInfo gameRoleInfo) {
		Log.d(logTag, "pay");
		// With no order, nothing is stored or sent to the SDK and the failure is reported at once.
		if (orderInfo == null) {
			Log.e(logTag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		this.pendingOrderId = pendingOrderId;
		this.orderInfo = orderInfo;
		try {
			// This must come first, since the server id and every role field below are read back
			// from CheckGameRoleInfo.
			CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
			final String serverID = CheckGameRoleInfo.getServerID();
			// The SDK's own order ids are not passed on; the result methods use the stored fields,
			// and a failure forwards only the error code.
			VasSDK.getInstance().setVasPayCallback(new VasPayCallback() {
				@Override
				public void onSuccess(String orderID, String cpOrderID, String extrasParams) {
					paySuccessed();
				}

				@Override
				public void onCancel(String orderID) {
					payCanceled();
				}

				@Override
				public void onFailed(String orderID, String errorCode,
						String errorMessage) {
					payFailed(errorCode);
				}

			});
			VasRoleInfo loginCheckRoleInfo = new VasRoleInfo();
			loginCheckRoleInfo.setServerId(serverID);
			loginCheckRoleInfo.setServerName(CheckGameRoleInfo.getServerName());
			loginCheckRoleInfo.setRoleName(CheckGameRoleInfo.getGameRoleName());
			loginCheckRoleInfo.setRoleId(CheckGameRoleInfo.getGameRoleID());
			loginCheckRoleInfo.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
			loginCheckRoleInfo.setVipLevel(CheckGameRoleInfo.getVipLevel());
			loginCheckRoleInfo.setGameBalance(CheckGameRoleInfo
					.getGameBalance());
			loginCheckRoleInfo.setPartyName(CheckGameRoleInfo.getPartyName());
			VasOrderInfo vasOrderInfo = new VasOrderInfo();
			// The same id goes in as both cp order id and extras params: the pending order id if
			// present, else the game's cp order id.
			vasOrderInfo.setCpOrderId(getOrderId());
			vasOrderInfo.setGoodsName(orderInfo.getGoodsName());
			vasOrderInfo.setCount(orderInfo.getCount());
			vasOrderInfo.setAmount(orderInfo.getAmount());
			vasOrderInfo.setGoodsId(orderInfo.getGoodsID());
			vasOrderInfo.setGoodsDesc(getGoodsDes());
			vasOrderInfo.setExtrasParams(getOrderId());
			vasOrderInfo.setCallbackUrl(getCallbackURL());
			VasSDK.getInstance().pay(vasOrderInfo, loginCheckRoleInfo);

		} catch (Exception e) {
			// Any exception while building or starting the payment is sent to the collector and
			// then reported as a failure carrying the exception's message.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}
	}

	public void payFailed(String content) {
		Log.e(logTag, "pay failed: " + content);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			content = content == null ? "" : content;
			// no order has been stored yet when the very first pay call has no order info
			String cpOrderId = orderInfo == null ? "" : orderInfo.getCpOrderID();
			QuickSDK.getInstance()
					.getPayNotifier()
					.onFailed(cpOrderId, content, "");
		}
	}

	public void payFailed(Throwable e) {
		Log.e(logTag, "pay failed");
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
		}
	}

	public void paySuccessed() {
		Log.d(logTag, "pay success");
		// Pairs the QuickSDK pending order id with the cp order id and extras of the stored order.
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance()
					.getPayNotifier()
					.onSuccess(pendingOrderId, orderInfo.getCpOrderID(),
							orderInfo.getExtrasParams());
		}
	}

	public void payCanceled() {
		Log.d(logTag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

	}

	public String getOrderId() {
		// A null or empty pending id falls back, e.g. pending "" and cp order "g42" give "g42".
		return TextUtils.isEmpty(pendingOrderId) ? orderInfo.getCpOrderID()
				: pendingOrderId;
	}

	public String getGoodsDes() {
		String goodsName = orderInfo.getGoodsName();
		int count = orderInfo.getCount();
		// The count is prefixed unless it is 1: name Gems with count 1 gives Gems, 10 gives
		// 10Gems, and 0 gives 0Gems.
		String countStr = count == 1 ? "" : count + "";
		return countStr + goodsName;
	}

	public String getCallbackURL() {
		// A fixed base URL followed by the channel type, a slash and the product code, so channel
		// type 5 and product p1 end in 5/p1.
		StringBuilder sb = new StringBuilder();
		sb.append("http://callback.sdk.example/callback/");
		sb.append(AppConfig.getInstance().getChannelType());
		sb.append("/");
		sb.append(AppConfig.getInstance().getProductCode());
		return sb.toString();
	}
}
