/*
 * Opens the agreement page when the agreement row on the registration screen is tapped: it starts
 * MoreWebViewActivity from RegisterActivity, passing a fixed title under "title" and
 * AppConstants.AGREEMENT_URL under "url".
 */
package com.synoren.activity.account;

import android.content.Intent;
import android.view.View;

import com.common.config.AppConstants;
import com.synoren.activity.common.MoreWebViewActivity;

class AgreementLinkClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    AgreementLinkClickListener(RegisterActivity registeractivity) {
        super();
        registerActivity = registeractivity;
    }

    @Override
    public void onClick(View view) {
        // 打开注册协议
        Intent intent = new Intent();
        // 标题
        intent.putExtra("title", "相关协议");
        // 链接地址
        intent.putExtra("url", AppConstants.AGREEMENT_URL);

        // The register activity is the launching context, so the web page opens on top of the
        // registration form.
        intent.setClass(registerActivity, MoreWebViewActivity.class);
        registerActivity.startActivity(intent);
    }
}
