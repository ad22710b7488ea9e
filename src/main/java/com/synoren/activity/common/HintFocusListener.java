package com.synoren.activity.common;

import android.graphics.Color;
import android.view.View;

import com.common.config.AppConstants;

class HintFocusListener implements View.OnFocusChangeListener {
    final IdentifyCodeActivity activity;

    HintFocusListener(IdentifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            // 验证码初始提示消失
            if (activity.codeEdit.getText().toString().length() > 0
                    && activity.codeEdit.getText().toString()
                    .equals("请输入验证码")) {
                activity.codeEdit.setText("");
            }
            activity.codeEdit.setTextColor(Color.BLACK);
        } else {
            if (activity.codeEdit.getText().toString().length() <= 0) {
                activity.codeEdit.setText("请输入验证码");
                activity.codeEdit
                        .setTextColor(AppConstants.ORANGE_LIGHT);
            }
        }
    }
}
