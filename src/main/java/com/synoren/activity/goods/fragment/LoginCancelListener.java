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
        this.fragment.fragment.imageCache.clearUserLog();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(fragment.fragment.i(), LoginActivity.class);
        this.fragment.fragment.a(intent);
        ActivityStack.getInstance().finishAll();
    }
}
