/*
 * Handles the reply to an exchange submission. Both the success and failure paths first dismiss
 * the activity's notice dialog. The "msg" status then picks the outcome: 2 disables the exchange
 * button and shows the confirm dialog with msgText, -10 opens a re-login dialog, -21 and -22 show
 * msgText as an error, and any other value shows msgText in the success dialog.
 */
package com.synoren.activity.goods;

import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.common.util.ResultDialog;
import com.synoren.activity.R;
import com.synoren.util.NetworkUtils.JsonHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsExchangeSubmitJsonHandler extends JsonHandler {
    final GoodsExchangeSubmitConfirmListener parent;

    GoodsExchangeSubmitJsonHandler(GoodsExchangeSubmitConfirmListener parent) {
        this.parent = parent;
    }

    public void handleExchangeResponse(JSONObject session) {
        if (this.parent.parent.activity.noticeDialog != null) {
            this.parent.parent.activity.noticeDialog.dismiss();
        }
        try {
            // Both keys are read with get, so a missing "msg" or "msgText" throws JSONException
            // and ends in the toast below.
            String result = (String) session.get("msg");
            String msgText = (String) session.get("msgText");
            if (Integer.parseInt(result) == 2) {
                this.parent.parent.activity.sentLine.setVisibility(View.GONE);
                this.parent.parent.activity.voiceRootLayout.setVisibility(View.GONE);
                // Greyed, unclickable and unfocusable, so the same exchange cannot be submitted
                // twice from this screen.
                this.parent.parent.activity.exchangeButton.setBackgroundResource(R.mipmap.yq_grey_btn);
                this.parent.parent.activity.exchangeButton.setClickable(false);
                this.parent.parent.activity.exchangeButton.setFocusable(false);
                // detailText is assigned before showConfirmDialog is called.
                this.parent.parent.activity.detailText = msgText;
                this.parent.parent.activity.showConfirmDialog();
            } else if (Integer.parseInt(result) == -10) {
                this.parent.parent.activity.errorDialog = new ResultDialog(this.parent.parent.activity, "dialog", new LogoutOnSuccessListener(this));
                this.parent.parent.activity.errorDialog.setOnCancelListener(new LogoutOnCancelListener(this));
                // Requested before show, since window features cannot be added once a dialog is
                // displayed.
                this.parent.parent.activity.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.parent.parent.activity.errorDialog.setCanceledOnTouchOutside(true);
                this.parent.parent.activity.errorDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                this.parent.parent.activity.errorDialog.setType(2);
                this.parent.parent.activity.errorDialog.setupView();
                this.parent.parent.activity.errorDialog.show();
            } else if (Integer.parseInt(result) == -21 || Integer.parseInt(result) == -22) {
                this.parent.parent.activity.unknownErrorMsg = msgText;
                this.parent.parent.activity.showErrorMessage(this.parent.parent.activity.unknownErrorMsg);
            } else {
                // Reached for every status other than 2, -10, -21 and -22, unknown values
                // included.
                this.parent.parent.activity.successMessage = msgText;
                this.parent.parent.activity.showSuccessDialog();
            }
        } catch (JSONException e) {
            Toast.makeText(this.parent.parent.activity, "兑换异常,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object response) {
        handleExchangeResponse((JSONObject) response);
    }

    @Override
    public void onFailure(IOException e) {
        // Dismissed here as well, so the "submitting" notice does not stay on screen after a
        // network failure.
        if (this.parent.parent.activity.noticeDialog != null) {
            this.parent.parent.activity.noticeDialog.dismiss();
        }
        Toast.makeText(this.parent.parent.activity, "兑换异常,请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
