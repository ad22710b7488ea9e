/*
 * Receives the result of OrderListCallback's re-login dialog and signs out. It clears the stored
 * login, sets the shared userName to an empty string rather than the null used on the cancel path,
 * opens LoginActivity and finishes every activity on ActivityStack. The result string is not read.
 */
package com.synoren.activity.goods.fragment;

import android.content.Intent;

import com.common.util.ActivityStack;
import com.common.util.ResultCallback;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class OrderLogoutCallback implements ResultCallback {
    final OrderListCallback fragment;

    OrderLogoutCallback(OrderListCallback orderListCallback) {
        this.fragment = orderListCallback;
    }

    @Override
    public void onResult(String result) {
        fragment.fragment.adDao.clearUserLog();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(fragment.fragment.getActivity(), LoginActivity.class);
        fragment.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
