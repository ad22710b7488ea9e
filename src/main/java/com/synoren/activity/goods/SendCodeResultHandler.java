/*
 * Handles the reply to a code request. A non-empty response with msg 2 shows the tip rows for the
 * active msgType, starts the 60-second countdown and enables the exchange button. Code -20 leaves
 * the code button disabled, and other codes show msgText and restore the button. A network
 * failure, a JSON error, or an empty or null response also restores the button, passing -13 or -1
 * to showError.
 */
package com.synoren.activity.goods;

import android.os.Message;
import android.view.View;

import com.common.util.JsonUtil;
import com.synoren.activity.R;
import com.synoren.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResultHandler extends NetworkUtils.JsonHandler {

    final SendCodeClickListener clickListener;

    SendCodeResultHandler(SendCodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(IOException e) {
        clickListener.activity.showError(-13);
        clickListener.activity.sentMsgBtn.setText("获取");
        clickListener.activity.sentMsgBtn.setClickable(true);
    }

    public void handleResponse(JSONObject obj) {
        if (obj != null && obj.length() > 0) {
            try {
                String resultCode = obj.getString("msg");
                // Reset to 60 for every parsed reply, before the code is checked, so the countdown
                // starts from a full minute.
                clickListener.activity.countdownSeconds = 60;
                if (resultCode != null && resultCode.equals("2")) {
                    if (clickListener.activity.msgType == 1) { // 如果返回的是电话方式验证码。
                        // msgType 1 shows both tip rows and 0 hides tip2View; any other value
                        // changes neither.
                        clickListener.activity.tipsLayout.setVisibility(View.VISIBLE);
                        clickListener.activity.tip2View.setVisibility(View.VISIBLE);
                    } else if (clickListener.activity.msgType == 0) { // 如果是短信方式验证。
                        clickListener.activity.tipsLayout.setVisibility(View.VISIBLE);
                        clickListener.activity.tip2View.setVisibility(View.GONE);
                    }

                    // The first tick comes after 1000 ms, and CampCountdownHandler posts each
                    // later one, so the button reads 59秒 one second in.
                    Message countMessage = clickListener.activity.handler.obtainMessage(1);
                    clickListener.activity.handler.sendMessageDelayed(countMessage, 1000);
                    clickListener.activity.exchangeButton.setClickable(true);
                    clickListener.activity.exchangeButton.setFocusable(true);
                    clickListener.activity.exchangeButton.setBackgroundResource(R.drawable.exchange_btn_selector);
                } else if (resultCode != null && resultCode.equals("-20")) {
                    clickListener.activity.showError(-20);
                    // The text is reset but the button stays unclickable, and no countdown is
                    // started that would re-enable it.
                    clickListener.activity.sentMsgBtn.setClickable(false);
                    clickListener.activity.sentMsgBtn.setText("获取");
                } else {
                    clickListener.activity.errorMessage = JsonUtil.getString(obj, "msgText");
                    clickListener.activity.showErrorMessage(clickListener.activity.errorMessage);
                    clickListener.activity.sentMsgBtn.setText("获取");
                    clickListener.activity.sentMsgBtn.setClickable(true);
                }
            } catch (JSONException e1) {
                clickListener.activity.showError(-13);
                clickListener.activity.sentMsgBtn.setText("获取");
                clickListener.activity.sentMsgBtn.setClickable(true);
            }
        } else {
            clickListener.activity.showError(-1);
            clickListener.activity.sentMsgBtn.setText("获取");
            clickListener.activity.sentMsgBtn.setClickable(true);
        }
    }

    @Override
    public void onSuccess(Object o) {
        handleResponse((JSONObject) o);
    }

}
