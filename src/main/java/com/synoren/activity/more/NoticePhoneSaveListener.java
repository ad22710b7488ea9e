/*
 * Validates the notice phone number typed in. If it is a new, valid mobile number and the network
 * is up, it shows the loading dialog and posts an update request whose reply
 * NoticePhoneSaveCallback handles. Each validation failure returns early with its own code passed
 * to activity.showResult.
 */
package com.synoren.activity.more;

import android.view.View;

import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存点击响应.
 */
class NoticePhoneSaveListener implements View.OnClickListener {

    NoticePhoneSaveListener(NoticePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        String phoneNumber = activity.phoneEditText.getText().toString();

        if (phoneNumber.equals("")) {
            activity.showResult(-4);
            return;
        }

        if (!NumberUtils.isMobileNO(phoneNumber)) {
            activity.showResult(6);
            return;
        }

        // Saving the number already on record reports 1 and sends no request.
        if (activity.phone.equals(phoneNumber)) {
            activity.showResult(1);
            return;
        }

        if (activity.networkUtils.isNetworkAvailable()) {
            activity.loadingDialog.setMessage("正在保存..");
            activity.loadingDialog.setType(1);
            activity.loadingDialog.setupView();
            activity.loadingDialog.show();

            // The stored account array is read by index: 0 is the account, sent encrypted; 1 is
            // the pwd value; 3 is the userkey. Index 2 is not sent.
            String account[] = activity.storageHelper.getAccountInfo(activity.userName);

            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("account", CryptoUtil.encrypt(account[0]));
                params.put("pwd", account[1]);
                params.put("userkey", account[3]);
                params.put("type", "5");
                // phoneNumber came from toString() and was already compared above, so this check
                // always passes and notPhone is always sent, encrypted.
                if (phoneNumber != null) {
                    params.put("notPhone", CryptoUtil.encrypt(phoneNumber));
                }
                HttpClient2.post("http://service.app.example/api?act=upnphone", true, params, new NoticePhoneSaveCallback(this));
            } catch (Exception ex) {
            }

            return;
        } else {
            activity.showResult(7);
            return;
        }
    }

    final NoticePhoneActivity activity;
}
