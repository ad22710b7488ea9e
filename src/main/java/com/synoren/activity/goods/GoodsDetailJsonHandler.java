/*
 * Handles the exchange-info reply for the goods detail screen. onSuccess casts the result to
 * JSONObject and passes it to handleExchangeInfo, which reads the status in "msg". Status 2 fills
 * the activity's text fields and chooses which of its three buttons to show. Status -10 or -2
 * opens a re-login dialog whose callback and cancel listener both log the user out. A network
 * failure only shows a toast.
 */
package com.synoren.activity.goods;

import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.common.util.CryptoUtil;
import com.common.util.JsonUtil;
import com.common.util.ResultDialog;
import com.synoren.util.NetworkUtils.JsonHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsDetailJsonHandler extends JsonHandler {
    final GoodsDetailWebActivity activity;

    GoodsDetailJsonHandler(GoodsDetailWebActivity activity) {
        this.activity = activity;
    }

    /**
     * A null object is ignored. Any status other than "2", "-10" or "-2" also leaves the screen
     * unchanged.
     */
    protected void handleExchangeInfo(JSONObject object) {
        if (object != null) {
            // Defaults to "-2", so a reply without "msg" falls into the account-error dialog
            // branch below.
            String code = "-2";
            try {
                if (object.has("msg")) {
                    code = object.getString("msg");
                }
                if (code.equals("2")) {
                    // amount, remainScore and score each pass through CryptoUtil.decrypt. msgText
                    // is stored as read.
                    this.activity.titleText = CryptoUtil.decrypt(object.getString("amount"));
                    this.activity.infoText = CryptoUtil.decrypt(object.getString("remainScore"));
                    this.activity.linkText = CryptoUtil.decrypt(object.getString("score"));
                    this.activity.tipText = JsonUtil.getString(object, "msgText");
                    // pendingFlag holds remainCount. Above zero, the two score buttons are chosen
                    // by comparing scores. At zero or below, only noGoodButton is shown.
                    this.activity.pendingFlag = Integer.parseInt(object.getString("remainCount").toString());
                    if (this.activity.pendingFlag > 0) {
                        // If either decrypted value is null, all three buttons keep their current
                        // visibility.
                        if (this.activity.infoText != null && this.activity.linkText != null) {
                            this.activity.noGoodButton.setVisibility(View.GONE);
                            // Compares the decrypted values as doubles. For example, remainScore
                            // "120" against score "100" shows exchangeButton, while "80" against
                            // "100" shows noScoreButton.
                            if (Double.parseDouble(this.activity.infoText) >= Double.parseDouble(this.activity.linkText)) {
                                this.activity.exchangeButton.setVisibility(View.VISIBLE);
                                this.activity.noScoreButton.setVisibility(View.GONE);
                            } else {
                                this.activity.exchangeButton.setVisibility(View.GONE);
                                this.activity.noScoreButton.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (this.activity.pendingFlag <= 0) {
                        this.activity.exchangeButton.setVisibility(View.GONE);
                        this.activity.noScoreButton.setVisibility(View.GONE);
                        this.activity.noGoodButton.setVisibility(View.VISIBLE);
                    }
                } else if (code != null && code.equals("-10")) {
                    // The new dialog replaces whatever loadingDialog the activity held before.
                    this.activity.loadingDialog = new ResultDialog(this.activity, "dialog", new GoodsDetailLoginCallback(this));
                    this.activity.loadingDialog.setOnCancelListener(new GoodsDetailLoginCancelListener(this));
                    // Window features have to be requested before the dialog is shown, so this
                    // call stays ahead of show.
                    this.activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    this.activity.loadingDialog.setCanceledOnTouchOutside(true);
                    this.activity.loadingDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    this.activity.loadingDialog.setType(2);
                    this.activity.loadingDialog.setupView();
                    this.activity.loadingDialog.show();
                } else if (code != null && code.equals("-2")) {
                    this.activity.loadingDialog = new ResultDialog(this.activity, "dialog", new GoodsDetailErrorCallback(this));
                    this.activity.loadingDialog.setOnCancelListener(new GoodsDetailErrorCancelListener(this));
                    this.activity.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    this.activity.loadingDialog.setCanceledOnTouchOutside(true);
                    this.activity.loadingDialog.setMessage("该账号存在异常,点击重新登录");
                    this.activity.loadingDialog.setType(2);
                    this.activity.loadingDialog.setupView();
                    this.activity.loadingDialog.show();
                }
            } catch (JSONException e) {
                // Fields assigned before the failing read keep their new values, and the buttons
                // may be only partly updated.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSuccess(Object result) {
        // A null result reaches handleExchangeInfo and does nothing.
        handleExchangeInfo((JSONObject) result);
    }

    @Override
    protected void onFailure(IOException e) {
        // The toast says the exchange information could not be read. No screen state changes.
        Toast.makeText(this.activity, "读取兑换信息异常", Toast.LENGTH_SHORT).show();
    }
}
