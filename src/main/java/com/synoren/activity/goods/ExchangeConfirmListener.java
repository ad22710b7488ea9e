/*
 * Confirm-button handler of the exchange dialog. It reads the form fields again and packs them
 * with the stored credentials into a request map. When online, it shows a progress dialog and
 * hands the request to Core.excn, and ExchangeResultHandler processes the outcome.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.widget.Toast;

import com.common.core.Core;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the type "5" exchange request once the user confirms. getAccount must return at least 4
 * entries, since indexes 1 and 3 become pwd and userkey.
 */
class ExchangeConfirmListener implements DialogInterface.OnClickListener {

    final ExchangeSubmitClickListener clickListener;

    ExchangeConfirmListener(ExchangeSubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        String[] authData = clickListener.activity.getAccount(clickListener.activity.userAccount);
        // An empty count field is sent as 0; the submit check before this dialog already rejected
        // values of 0 or less.
        int total = Integer.parseInt(clickListener.activity.countView.getText().toString().equals("") ? "0" : clickListener.activity.countView.getText().toString());
        Map<String, String> params = new HashMap<>();
        params.put("account", clickListener.activity.userAccount);
        params.put("pwd", authData[1]);
        params.put("userkey", authData[3]);
        params.put("goodsId", clickListener.activity.goodsId + "");
        params.put("count", total + "");
        params.put("type", "5");
        params.put("number", clickListener.activity.numberView.getText().toString());
        params.put("msgcode", clickListener.activity.codeEdit.getText().toString());
        if (clickListener.activity.networkUtil.isConnected()) {
            // The progress dialog is shown before the call, and ExchangeResultHandler dismisses it
            // on both a failure and a response.
            clickListener.activity.noticeDialog.setType(1);
            clickListener.activity.noticeDialog.setMessage("正在提交..");
            clickListener.activity.noticeDialog.setupView();
            clickListener.activity.noticeDialog.show();
            Core.excn(clickListener.activity, clickListener.activity.userAccount, params, new ExchangeResultHandler(this));
        } else {
            // When offline, nothing is sent and no progress dialog appears.
            Toast.makeText(clickListener.activity,
                    "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
        }
    }
}
