package com.synoren.activity.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {
    final IdentifyCodeActivity activity;

    CountdownHandler(IdentifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 倒计时
                activity.countdown--;
                if (activity.countdown > 0) {
                    activity.codeTip.setClickable(false);
                    activity.codeTip.setText("请在" + activity.countdown + "秒内输入并验证");
                    Message message = activity.handler.obtainMessage(1);
                    activity.handler.sendMessageDelayed(message, 1000);
                    activity.resendButton.setClickable(false);
                } else {
                    activity.resendButton.setClickable(true);
                    activity.codeTip.setText("没收到验证码?点击重新获取");
                    activity.loadingView.setVisibility(View.GONE);
                    activity.resendButton.setVisibility(View.VISIBLE);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
