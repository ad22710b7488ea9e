/*
 * Runs when the user confirms the cancel prompt: it reads the stored login record for the
 * activity's account, builds the request parameters together with the order id, and, only when the
 * network is connected, shows the loading dialog and posts the request with a
 * CancelExchangeHandler that later closes that dialog. Without a connection it only shows a toast.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.widget.Toast;

import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消确定监听器
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {
    final CancelExchangeClickListener parent;

    CancelConfirmListener(CancelExchangeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // queryUserLog returns an array whose slots 0, 1 and 3 are read below; the account and
        // order id are encrypted here, while pwd and userkey are sent as returned.
        String[] result = this.parent.activity.authHelper
                .queryUserLog(this.parent.activity.account);
        Map<String, String> param = new HashMap<String, String>();
        param.put("account", CryptoUtil.encrypt(result[0]));
        param.put("pwd", result[1]);
        param.put("userkey", result[3]);
        param.put("orderId",
                CryptoUtil.encrypt(this.parent.activity.orderId));
        if (this.parent.activity.networkChecker.isConnected()) {
            // The loading dialog is set up and shown only when a request is really sent.
            this.parent.activity.loadingDialog.setType(1);
            this.parent.activity.loadingDialog.setMessage("正在提交..");
            this.parent.activity.loadingDialog.setupView();
            this.parent.activity.loadingDialog.show();
            HttpClient2.post("http://service.shop.example/api?act=ordcancle",
                    true, param, new CancelExchangeHandler(this));
        } else {
            Toast.makeText(this.parent.activity, "连接网络失败,请检查你的网络!",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
