/*
 * Fills LoginActivity's code field from an incoming SMS body only when it contains both the
 * verification-code phrase and a second fixed marker.
 */
package com.synoren.activity.account;

import com.synoren.activity.common.SmsBodyListener;

class SmsCodeListener implements SmsBodyListener {
    final LoginActivity loginActivity;

    SmsCodeListener(LoginActivity loginactivity) {
        super();
        loginActivity = loginactivity;
    }

    @Override
    public void onSmsBody(String content) {
        // 回调函数，一旦短信接收到，首先判断是否是验证码
        if (content == null || content.indexOf("您的验证码是：") <= -1 || content.indexOf("有钱划") <= -1) {
            return;
        }

        // The code is the first six characters after the first full-width colon; for example,
        // "...：123456，..." gives "123456".
        String[] temp = content.split("：");
        loginActivity.codeInput.setText(temp[1].substring(0, 6));
    }
}
