/*
 * Runs when the user confirms an exchange. It builds the request parameters from the activity's
 * form fields and stored account data, shows the "submitting" notice dialog, and calls Core.excn
 * with a GoodsExchangeSubmitJsonHandler to process the reply. Without a network connection nothing
 * is sent, and only a toast is shown.
 */
package com.synoren.activity.goods;

import android.content.DialogInterface;
import android.widget.Toast;

import com.common.core.Core;
import com.common.util.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

class GoodsExchangeSubmitConfirmListener implements DialogInterface.OnClickListener {
    final GoodsExchangeSubmitClickListener parent;

    GoodsExchangeSubmitConfirmListener(GoodsExchangeSubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The array from parseUserInfo must have at least four entries. Index 1 supplies pwd and
        // index 3 supplies userkey.
        String[] userInfo = this.parent.activity.parseUserInfo(this.parent.activity.account);
        // Repeats the empty-as-zero parse used by the submit checks, because the count is read
        // again from the view at confirm time.
        int count = Integer.parseInt(this.parent.activity.countText.getText().toString().equals("") ? "0" : this.parent.activity.countText.getText().toString());
        Map<String, String> params = new HashMap<>();
        params.put("account", this.parent.activity.account);
        params.put("pwd", userInfo[1]);
        params.put("userkey", userInfo[3]);
        params.put("goodsId", "" + this.parent.activity.goodsId);
        params.put("count", "" + count);
        params.put("type", "1");
        params.put("number", this.parent.activity.numberText.getText().toString());
        params.put("msgcode", this.parent.activity.codeEdit.getText().toString());
        params.put("code", this.parent.activity.idNumEdit.getText().toString());
        params.put("fname", this.parent.activity.nameEdit.getText().toString());
        params.put("versionCode", PhoneUtils.getVersionCode(this.parent.activity));
        // Network is checked again because it may have dropped while the confirmation dialog was
        // open.
        if (this.parent.activity.networkChecker.isConnected()) {
            this.parent.activity.noticeDialog.setType(1);
            this.parent.activity.noticeDialog.setMessage("正在提交..");
            this.parent.activity.noticeDialog.setupView();
            // Showing a dialog on a finishing activity can fail, so show is skipped then. The
            // request below is still sent.
            if (!this.parent.activity.isFinishing()) {
                this.parent.activity.noticeDialog.show();
            }
            Core.excn(this.parent.activity, this.parent.activity.account, params, new GoodsExchangeSubmitJsonHandler(this));
            return;
        }
        Toast.makeText(this.parent.activity, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
    }
}
