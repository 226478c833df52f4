package com.prinotro.smsy.guopan.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obvator.androidsupport.share.ShareResponseListener;
import com.obvator.androidsupport.share.ShareToWeChat;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat hands the answer to a share to this activity of the sharing app; the answer goes to the
 * share listener, and the activity finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareToWeChat.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		ShareResponseListener listener = ShareToWeChat.getShareResponseListener();
		if (listener != null) {
			listener.shareResponse(resp.errCode == BaseResp.ErrCode.ERR_OK, null);
		}
	}
}
