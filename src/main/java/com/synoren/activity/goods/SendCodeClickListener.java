/*
 * Requests a verification code for the current goods. The tap disables the code button and builds
 * a type 4 request with count 0, the stored credentials and the PhoneUtils.getVersionCode value.
 * It sends the request through Core.excn to SendCodeResultHandler, and when offline or on any
 * exception the button is restored at once.
 */
package com.synoren.activity.goods;

import android.view.View;
import android.widget.Toast;

import com.common.core.Core;
import com.common.util.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

class SendCodeClickListener implements View.OnClickListener {

    final GoodsExchangeCampActivity activity;

    SendCodeClickListener(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // The button is disabled before anything else so that repeated taps cannot send twice;
            // on success it stays disabled until the countdown ends.
            activity.sentMsgBtn.setClickable(false);
            String[] authData = activity.getAccount(activity.userAccount);
            Map<String, String> params = new HashMap<>();
            params.put("account", activity.userAccount);
            // getAccount must return at least 4 entries; a shorter array is caught below, which
            // restores the button.
            params.put("pwd", authData[1]);
            params.put("userkey", authData[3]);
            params.put("goodsId", activity.goodsId + "");
            params.put("type", "4");
            params.put("count", "0");
            params.put("versionCode", PhoneUtils.getVersionCode(activity));

            if (activity.networkUtil.isConnected()) {
                Core.excn(activity, activity.userAccount, params, new SendCodeResultHandler(this));
            } else {
                Toast.makeText(activity,
                        "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
                activity.sentMsgBtn.setText("获取");
                activity.sentMsgBtn.setClickable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.sentMsgBtn.setText("获取");
            activity.sentMsgBtn.setClickable(true);
            Toast.makeText(activity, "发送失败,请稍后再试!", Toast.LENGTH_SHORT).show();
        }
    }

}
