/*
 * Handles the server's reply to the cancel request that CancelConfirmListener posts, and first
 * closes the loading dialog shown before that request. A msg of -10 opens a re-login dialog whose
 * click and cancel both lead to LoginActivity. A msg of -2 shows the server's msgText as a toast.
 * A msg of 2 hides the cancel button, broadcasts the goodExchangeRefresh action and shows msgText
 * in a dialog. Each dialog is stored in the activity's cancelDialog field.
 */
package com.synoren.activity.goods;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理取消兑换响应
 */
class CancelExchangeHandler extends JsonResponseHandler {
    /**
     * The confirm listener; parent.parent reaches the activity whose loading dialog, cancel button
     * and cancelDialog this handler updates.
     */
    final CancelConfirmListener parent;

    CancelExchangeHandler(CancelConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(IOException exception) {
        if (this.parent.parent.activity.loadingDialog != null) {
            this.parent.parent.activity.loadingDialog.dismiss();
        }
        Toast.makeText(this.parent.parent.activity, "取消兑换异常,请稍后再试",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            if (this.parent.parent.activity.loadingDialog != null) {
                this.parent.parent.activity.loadingDialog.dismiss();
            }
            // msg is read again in each branch; a null body or any other msg value leaves the
            // screen as it is once the loading dialog has closed.
            if ((jsonObject != null) && (jsonObject.getInt("msg") == -10)) {
                this.parent.parent.activity.cancelDialog = new ResultDialog(
                        this.parent.parent.activity, "dialog",
                        new CancelLoginCallback(this));
                this.parent.parent.activity.cancelDialog
                        .setOnCancelListener(new CancelDialogCancelListener(this));
                this.parent.parent.activity.cancelDialog
                        .requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.parent.parent.activity.cancelDialog
                        .setCanceledOnTouchOutside(true);
                this.parent.parent.activity.cancelDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                this.parent.parent.activity.cancelDialog
                        .setType(5);
                this.parent.parent.activity.cancelDialog.setupView();
                this.parent.parent.activity.cancelDialog.show();
            } else if ((jsonObject != null) && (jsonObject.getInt("msg") == -2)) {
                String msgText = jsonObject.getString("msgText");
                Toast.makeText(this.parent.parent.activity, msgText,
                        Toast.LENGTH_SHORT).show();
            } else if ((jsonObject != null) && (jsonObject.getInt("msg") == 2)) {
                String msgText = jsonObject.getString("msgText");
                // Hiding the button stops another cancel request from this screen once the server
                // has returned 2.
                this.parent.parent.activity.cancelButton.setVisibility(View.GONE);
                this.parent.parent.activity.cancelDialog = new ResultDialog(
                        this.parent.parent.activity, "dialog",
                        new GoodsInfoExitCallback(this));
                this.parent.parent.activity.cancelDialog
                        .setOnCancelListener(new GoodsInfoCancelListener(this));
                Intent intent = new Intent("goodExchangeRefresh");
                this.parent.parent.activity.sendBroadcast(intent);
                this.parent.parent.activity.cancelDialog
                        .requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Outside touches are disabled here, so closing goes through GoodsInfoExitCallback
                // or a cancel that runs GoodsInfoCancelListener.
                this.parent.parent.activity.cancelDialog
                        .setCanceledOnTouchOutside(false);
                this.parent.parent.activity.cancelDialog.setMessage(msgText);
                this.parent.parent.activity.cancelDialog
                        .setType(5);
                this.parent.parent.activity.cancelDialog.setupView();
                this.parent.parent.activity.cancelDialog.show();
            }
        } catch (JSONException e) {
            // A missing msg or msgText key ends here with the same text as a network error.
            Toast.makeText(this.parent.parent.activity, "取消兑换异常,请稍后再试",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
