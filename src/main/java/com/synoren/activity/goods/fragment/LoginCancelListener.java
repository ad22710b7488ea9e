/*
 * When its dialog is cancelled, clears the stored login through the goods fragment's DAO, opens
 * LoginActivity and finishes every activity on ActivityStack. userName is set to null here, while
 * LogoutCallback sets it to "", so code that checks the name must handle both values.
 */
package com.synoren.activity.goods.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final GoodsDataCallback fragment;

    LoginCancelListener(GoodsDataCallback goodsDataCallback) {
        this.fragment = goodsDataCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.fragment.fragment.adDao.clearUserLog();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(fragment.fragment.getActivity(), LoginActivity.class);
        this.fragment.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
