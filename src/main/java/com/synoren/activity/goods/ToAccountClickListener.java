/*
 * Opens the screen where the exchange target is set. The name (the account) and go=myaccount
 * extras are always sent. toAddress 1 picks ShAddressActivity; otherwise the label 支付宝账号 on
 * numberTxt opens AlipayActivity and any other label opens MyAccountActivity. The exchange screen
 * stays open.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.more.AlipayActivity;
import com.synoren.activity.more.MyAccountActivity;
import com.synoren.activity.more.ShAddressActivity;

class ToAccountClickListener implements View.OnClickListener {

    final ExchangeInfoHandler handler;
    /**
     * Taken from the info response's toAddress, or 0 when that key is absent.
     */
    final int toAddress;

    ToAccountClickListener(ExchangeInfoHandler handler, int toAddress) {
        this.handler = handler;
        this.toAddress = toAddress;

    }

    @Override
    public void onClick(View view) {
        Intent mIntent = new Intent();
        mIntent.putExtra("name", handler.activity.account);
        mIntent.putExtra("go", "myaccount");
        if (toAddress == 1) {
            mIntent.setClass(handler.activity, ShAddressActivity.class);
        } else {
            if (handler.activity.numberTxt.getText().toString().equals("支付宝账号")) {
                mIntent.setClass(handler.activity, AlipayActivity.class);
            } else {
                mIntent.setClass(handler.activity, MyAccountActivity.class);
            }
        }
        handler.activity.startActivity(mIntent);
    }

}
