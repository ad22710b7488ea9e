/*
 * Handles the server's reply to a send-code request on LoginActivity and sets the state of the
 * send button. Codes "2" and "3" post message 1 to the activity's handler one second later; that
 * is the tick CountdownHandler counts down on. Code "3" also shows the invite-code row, while "2"
 * hides it. Every other outcome shows a message and restores the button to its tappable "点击发送"
 * state: listed error codes, "-50" with the server's own text, unknown codes, empty replies, and
 * JSON or network failures.
 */
package com.synoren.activity.account;

import android.os.Message;
import android.view.View;

import com.common.util.JsonUtil;
import com.synoren.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeHandler extends NetworkUtils.JsonHandler{

	final LoginActivity activity;

	SendCodeHandler(LoginActivity activity){
		this.activity = activity;
	}

    @Override
    public void onSuccess(Object response) {
        JSONObject data  = (JSONObject)response;
        handleSendCodeResponse(data);
    }

    @Override
	public void onFailure(IOException e) {
		// A network failure makes the button tappable again, so another code can be requested,
		// then reports -13.
		activity.sendCodeButton.setText("点击发送");
		activity.sendCodeButton.setClickable(true);
		activity.showErrorDialog(-13);
	}

	public void handleSendCodeResponse(JSONObject response) {
		// An empty reply reports -1 and restores the button instead of reaching getString.
		if (response == null || response.length() <=0) {
			activity.showErrorDialog(-1);
			activity.sendCodeButton.setText("点击发送");
			activity.sendCodeButton.setClickable(true);
			return;
		}
		try {
			String phoneNumber = response.getString("msg");
			// The count is reset to 60 for every reply that has a msg, error replies included.
			// Only "2" and "3" start ticking, so the first value shown after one second is 59.
			activity.countdownSeconds = 60;
			// On success the button text is left alone here. CountdownHandler's first tick
			// disables the button and shows the seconds left.
			if (phoneNumber != null && phoneNumber.equals("2")) {
				Message message = activity.handler.obtainMessage(1);
				activity.handler.sendMessageDelayed(message, 1000);
				activity.inviteCodeLayout.setVisibility(View.GONE);
				activity.inviteCodeLine.setVisibility(View.GONE);
			}else if(phoneNumber != null && phoneNumber.equals("3")){
				Message message = activity.handler.obtainMessage(1);
				activity.handler.sendMessageDelayed(message, 1000);
				activity.inviteCodeLayout.setVisibility(View.VISIBLE);
				activity.inviteCodeLine.setVisibility(View.VISIBLE);
			} else if (phoneNumber != null && phoneNumber.equals("7")) {
				activity.showErrorDialog(7);
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setText("点击发送");
			} else if (phoneNumber != null && phoneNumber.equals("14")) {
				activity.showErrorDialog(14);
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setText("点击发送");
			} else if (phoneNumber != null && phoneNumber.equals("-1")) {
				activity.showErrorDialog(7);
				activity.sendCodeButton.setText("点击发送");
				activity.sendCodeButton.setClickable(true);
			} else if (phoneNumber != null && phoneNumber.equals("-9")) {
				activity.showErrorDialog(-9);
				activity.sendCodeButton.setText("点击发送");
				activity.sendCodeButton.setClickable(true);
			} else if (phoneNumber != null && phoneNumber.equals("-11")) {
				activity.showErrorDialog(-11);
				activity.sendCodeButton.setText("点击发送");
				activity.sendCodeButton.setClickable(true);
			} else if (phoneNumber != null && phoneNumber.equals("-20")) {
				activity.showErrorDialog(-20);
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setText("点击发送");
			} else if (phoneNumber != null && phoneNumber.equals("-100")) {
				activity.showErrorDialog(-100);
				activity.sendCodeButton.setText("点击发送");
				activity.sendCodeButton.setClickable(true);
			} else if(phoneNumber != null && phoneNumber.equals("-50")){
				String msgText= JsonUtil.getString(response,"msgText");
				activity.loadingDialog.setType(3);
				activity.loadingDialog.setMessage(msgText);
				activity.loadingDialog.setupView();
				// The dialog is only shown if the activity is not finishing, but the button is
				// restored either way.
				if (!activity.isFinishing())
					activity.loadingDialog.show();
				activity.sendCodeButton.setText("点击发送");
				activity.sendCodeButton.setClickable(true);
			}  else {
				// Any code not matched above, including an unexpected success value, maps to -14.
				activity.showErrorDialog(-14);
				activity.sendCodeButton.setText("点击发送");
				activity.sendCodeButton.setClickable(true);
			}
		} catch (JSONException e) {
			// This catch is reached when msg is missing. In that case countdownSeconds has not
			// been reset to 60.
			activity.showErrorDialog(-13);
			activity.sendCodeButton.setText("点击发送");
			activity.sendCodeButton.setClickable(true);
		}
	}
}
