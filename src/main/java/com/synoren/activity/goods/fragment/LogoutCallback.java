/*
 * Runs when the dialog reports a result. It clears the stored login, sets the shared userName to
 * an empty string, opens LoginActivity and finishes every activity held by ActivityStack. The
 * result string is ignored, so any result leads to the same sign-out.
 */
package com.synoren.activity.goods.fragment;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class LogoutCallback implements ResultCallback {
    final GoodsDataCallback fragment;

    LogoutCallback(GoodsDataCallback fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        this.fragment.fragment.adDao.clearUserLog();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(fragment.fragment.getActivity(), LoginActivity.class);
        this.fragment.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
