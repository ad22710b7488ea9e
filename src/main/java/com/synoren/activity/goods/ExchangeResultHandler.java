/*
 * Processes the server's reply to an exchange submit. Both entry points first dismiss the progress
 * dialog that ExchangeConfirmListener opened. A network failure then shows a toast, while
 * onSuccess hands the JSON to handleResult, which updates the form or opens dialogs according to
 * the result code.
 */
package com.synoren.activity.goods;

import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.common.util.ResultDialog;
import com.synoren.activity.R;
import com.synoren.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeResultHandler extends NetworkUtils.JsonHandler {

    /**
     * Chain back to the activity: confirmListener.clickListener.activity is the
     * GoodsExchangeCampActivity that owns every view touched here.
     */
    final ExchangeConfirmListener confirmListener;

    ExchangeResultHandler(ExchangeConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onFailure(IOException e) {
        // The null check guards only the dismiss; the toast shows in either case.
        if (confirmListener.clickListener.activity.noticeDialog != null) {
            confirmListener.clickListener.activity.noticeDialog.dismiss();
        }
        Toast.makeText(confirmListener.clickListener.activity,
                "兑换异常,请稍后再试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Code 2 marks success, -10 triggers re-login, -21/-22 go to showErrorMessage, and everything
     * else goes to showResult.
     */
    public void handleResult(JSONObject obj) {
        if (confirmListener.clickListener.activity.noticeDialog != null) {
            confirmListener.clickListener.activity.noticeDialog.dismiss();
        }
        try {
            // Both msg and msgText are required. A missing one throws JSONException and ends in
            // the same toast as a network failure, with no change to the form.
            String resultCode = (String) obj.get("msg");
            String msgText = (String) obj.get("msgText");

            // On success, the code entry is hidden and submit is greyed and disabled.
            // arrivalDate is set first so it is in place when showSummary runs.
            if (Integer.parseInt(resultCode) == 2) {
                confirmListener.clickListener.activity.lineView.setVisibility(View.GONE);
                confirmListener.clickListener.activity.voiceRootLayout.setVisibility(View.GONE);
                // SendCodeResultHandler restores clickability, focus and the selector background
                // once a new code has been sent successfully.
                confirmListener.clickListener.activity.exchangeButton.setBackgroundResource(R.mipmap.yq_grey_btn);
                confirmListener.clickListener.activity.exchangeButton.setClickable(false);
                confirmListener.clickListener.activity.exchangeButton.setFocusable(false);
                confirmListener.clickListener.activity.arrivalDate = msgText;
                confirmListener.clickListener.activity.showSummary();
            } else if (Integer.parseInt(resultCode) == -10) {
                // Same re-login dialog as in ExchangeInfoHandler, but its callbacks clear
                // dao instead of accountStore.
                confirmListener.clickListener.activity.errorDialog = new ResultDialog(confirmListener.clickListener.activity, "dialog", new ExchangeLoginRedirectCallback(this));
                confirmListener.clickListener.activity.errorDialog.setOnCancelListener(new ExchangeLoginCancelListener(this));
                // requestWindowFeature runs before setupView and show, because a window feature
                // must be requested before the dialog's content is set.
                confirmListener.clickListener.activity.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirmListener.clickListener.activity.errorDialog.setCanceledOnTouchOutside(true);
                confirmListener.clickListener.activity.errorDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                confirmListener.clickListener.activity.errorDialog.setType(2);
                confirmListener.clickListener.activity.errorDialog.setupView();
                confirmListener.clickListener.activity.errorDialog.show();
            } else {
                // Only -21 and -22 are stored in errorMessage. Other codes put the text in
                // exchangeResult.
                if (Integer.parseInt(resultCode) == -21 || Integer.parseInt(resultCode) == -22) {
                    confirmListener.clickListener.activity.errorMessage = msgText;
                    // showErrorMessage gets the text directly, while errorMessage keeps a copy on
                    // the activity.
                    confirmListener.clickListener.activity.showErrorMessage(confirmListener.clickListener.activity.errorMessage);
                } else {
                    // Assigned before showResult runs, in the same way that arrivalDate is set
                    // before showSummary.
                    confirmListener.clickListener.activity.exchangeResult = msgText;
                    confirmListener.clickListener.activity.showResult();
                }
            }
        } catch (JSONException e) {
            // No dismiss is needed here, unlike in onFailure, because it already happened at the
            // top.
            Toast.makeText(confirmListener.clickListener.activity,
                    "兑换异常,请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The response object is cast to JSONObject and passed on unchanged.
        handleResult((JSONObject) o);
    }

}
