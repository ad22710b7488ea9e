/*
 * Fills the code field from an incoming SMS that contains both marker texts, taking the first 6
 * characters after the first full-width colon.
 */
package com.synoren.activity.goods;

import com.synoren.activity.common.SmsBodyListener;

class VerificationCodeListener implements SmsBodyListener {

    final GoodsExchangeCampActivity activity;

    VerificationCodeListener(GoodsExchangeCampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmsBody(String body) {
        if (body != null && body.indexOf("您的验证码是：") > -1 && body.indexOf("示例应用") > -1) {
            String[] codeParts = body.split("：");
            // Needs at least 6 characters after the first colon; for a body ending in
            // 您的验证码是：123456 it enters 123456.
            activity.codeEdit.setText(codeParts[1].substring(0, 6));
        }
    }

}
