/*
 * Signs the user out when the re-login dialog from OrderListCallback is cancelled. It clears the
 * stored login through the record fragment's DAO, sets the shared userName to null, opens
 * LoginActivity and finishes all activities on ActivityStack. The field named fragment holds the
 * callback, and the record fragment is reached through that callback.
 */
package com.synoren.activity.goods.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.common.util.ActivityStack;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.account.LoginActivity;

class OrderLoginCancelListener implements DialogInterface.OnCancelListener {
    final OrderListCallback fragment;

    OrderLoginCancelListener(OrderListCallback orderListCallback) {
        this.fragment = orderListCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.fragment.adDao.clearUserLog();
        MainFragementActivity.userName = null;
        Intent intent = new Intent();
        intent.setClass(fragment.fragment.getActivity(), LoginActivity.class);
        fragment.fragment.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }
}
