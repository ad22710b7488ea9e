/*
 * Receives replies from the IWXAPI and routes each one, then closes the activity. setupTitle
 * creates and registers the api and hands it the launching intent, and onNewIntent passes later
 * intents to the same api, which calls onResp. Auth replies go to WXAuthManager. Friend-circle
 * shares go to the static shareCallback, and any other reply shows a toast.
 */
package com.synoren.activity.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.common.login.WXAuthManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synoren.activity.BaseDialogActivity;

public class WXEntryActivity extends BaseDialogActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void setupTitle() {
		// The api is created only in this hook, so onNewIntent depends on it having run first.
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery before the api parses it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	/**
	 * Static, so one listener is shared by every instance and stays set until it is replaced; it
	 * may be null, and each use checks for that.
	 */
	static ShareCallback shareCallback;

	public static void setShareCallback(ShareCallback callback) {
		shareCallback = callback;
	}

	@Override
	public void onResp(BaseResp resp) {
		// Login replies are matched by type, and friend-circle shares by the exact transaction
		// string.
		if (resp instanceof SendAuth.Resp) {
			WXAuthManager.getInstance().handleResp(resp);
		} else if ("shareToWXFriendCircle".equals(resp.transaction)) {
			// Error codes other than these three fall through without any callback.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				if (shareCallback != null) {
					shareCallback.onShareDenied();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (shareCallback != null) {
					shareCallback.onShareCancel();
				}
				break;
			case BaseResp.ErrCode.ERR_OK:
				if (shareCallback != null) {
					shareCallback.onShareSuccess();
				}
				break;
			}
		} else {
			// Any other reply, including other share types, only gets a toast whose text is chosen
			// by error code, with a generic text for unlisted codes.
			String result;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "分享被拒绝";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "分享取消";
				break;
			case BaseResp.ErrCode.ERR_OK:
				result = "分享成功";
				break;
			default:
				result = "分享返回";
				break;
			}
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		// Runs after every branch, so each reply closes the activity.
		finish();
	}

}
