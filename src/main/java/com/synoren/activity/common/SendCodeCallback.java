package com.synoren.activity.common;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.common.util.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

// 调用接口发送验证码
class SendCodeCallback extends JsonResponseHandler {
	final SendCodeClickListener sendCodeClick;

	SendCodeCallback(SendCodeClickListener sendCodeClick) {
		this.sendCodeClick = sendCodeClick;
	}

	@Override
	public void onError(IOException e) {
		if (sendCodeClick.activity.loadingDialog != null) {
			sendCodeClick.activity.loadingDialog.cancel();
		}
		sendCodeClick.activity.loadingView.setVisibility(View.GONE);
		sendCodeClick.activity.resendButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(final JSONObject response) {
		try {

			if (sendCodeClick.activity.loadingDialog != null) {
				sendCodeClick.activity.loadingDialog.cancel();
			}
			String result = response.getString("msg");
			sendCodeClick.activity.countdown = 180;
			if (result != null && result.equals("2")) {
				Message message = sendCodeClick.activity.handler.obtainMessage(1);
				sendCodeClick.activity.handler.sendMessageDelayed(message, 1000);
			} else if (result != null && result.equals("-1")) { // 获取过于频繁
				Toast.makeText(sendCodeClick.activity, "验证码获取不能太频繁哦，请稍等!", Toast.LENGTH_SHORT).show();
				sendCodeClick.activity.codeTip.setText("没收到验证码?点击重新获取");
				sendCodeClick.activity.loadingView.setVisibility(View.GONE);
				sendCodeClick.activity.resendButton.setVisibility(View.VISIBLE);
			} else {
				sendCodeClick.activity.resendButton.setVisibility(View.VISIBLE);
				sendCodeClick.activity.loadingView.setVisibility(View.GONE);
				Toast.makeText(sendCodeClick.activity, "验证码获取失败，请返回重试!", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			if (sendCodeClick.activity.loadingDialog != null) {
				sendCodeClick.activity.loadingDialog.cancel();
			}
			// 请求异常
			sendCodeClick.activity.showStatus(-2);
		}
	}
}
