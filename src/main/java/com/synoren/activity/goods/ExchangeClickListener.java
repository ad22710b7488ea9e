/*
 * Click handler for the send button on the exchange screen. It compares the entered amount with
 * the available quantity, then builds a request map from the account's stored credentials and the
 * form fields. The map goes through Core.excn with an ExchangeResponseHandler that acts on the
 * server's reply.
 */
package com.synoren.activity.goods;

import android.view.View;
import android.widget.Toast;

import com.common.core.Core;
import com.common.util.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

class ExchangeClickListener implements View.OnClickListener
{
  final GoodsExchangeActivity activity;
  
  ExchangeClickListener(GoodsExchangeActivity goodsExchangeActivity)
  {
    this.activity = goodsExchangeActivity;
  }
  
  public void onClick(View v)
  {
    try
    {
      // Both strings are parsed as doubles, so a non-numeric value throws into the catch block,
      // which restores the button; e.g. codeText "5" against quantity "3" shows error -9 and sends
      // nothing.
      if (Double.parseDouble(this.activity.codeText) > Double.parseDouble(this.activity.quantity))
      {
        this.activity.showErrorDialog(-9);
      }
      else
      {
        // Disabled before sending so repeated taps cannot fire duplicate requests; the offline
        // path and the catch block in this method turn it back on.
        this.activity.sendMsgButton.setClickable(false);
        String[] info = this.activity.parseUserInfo(this.activity.account);
        Map params = new HashMap();
        params.put("account", this.activity.account);
        // parseUserInfo returns an array whose slots 1 and 3 are sent as pwd and userkey; a
        // shorter array throws into the catch block.
        params.put("pwd", info[1]);
        params.put("userkey", info[3]);
        params.put("goodsId", this.activity.goodsId+"");
        params.put("type", "4");
        params.put("count", "0");
        params.put("code", this.activity.idNumEdit.getText().toString());
        params.put("fname", this.activity.nameEdit.getText().toString());
        params.put("versionCode", PhoneUtils.getVersionCode(this.activity));
        if (this.activity.networkChecker.isNetworkConnected()) {
          Core.excn(this.activity, this.activity.account, params, new ExchangeResponseHandler(this));
        } else {
          Toast.makeText(this.activity, "\u8fde\u63a5\u7f51\u7edc\u5931\u8d25,\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc!", Toast.LENGTH_SHORT).show();
          this.activity.sendMsgButton.setText("\u83b7\u53d6");
          this.activity.sendMsgButton.setClickable(true);
        }
      }
    }
    catch (Exception e)
    {
      this.activity.sendMsgButton.setText("\u83b7\u53d6");
      this.activity.sendMsgButton.setClickable(true);
      Toast.makeText(this.activity, "\u53d1\u9001\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!", Toast.LENGTH_SHORT).show();
    }
  }
}
