/*
 * Fills the exchange-record detail screen from a JSON reply. A "msg" of "-10" opens a re-login
 * dialog whose callback and cancel listener both log out. Any other non-null reply is decrypted
 * into the activity's fields and written to its views. This includes two millisecond timestamps
 * formatted as yyyy-MM-dd kk:mm:ss and the cancel button's visibility and clickability. Network
 * errors and JSON errors are both ignored.
 */
package com.synoren.activity.goods;

import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;

import com.common.util.CryptoUtil;
import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;
import com.synoren.activity.R;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsItemInfoJsonHandler extends JsonResponseHandler {
    final GoodsExchangeListItemInfoActivity activity;

    GoodsItemInfoJsonHandler(GoodsExchangeListItemInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(IOException e) {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            ResultDialog errorDialog;
            // getString throws when "msg" is absent, which jumps to the empty catch and leaves the
            // screen unchanged.
            if (jsonObject != null && jsonObject.getString("msg").equals("-10")) {
                errorDialog = new ResultDialog(this.activity, "dialog", new GoodsItemInfoLoginCallback(this));
                errorDialog.setOnCancelListener(new GoodsItemInfoLoginCancelListener(this));
                errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorDialog.setCanceledOnTouchOutside(true);
                errorDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                errorDialog.setType(2);
                errorDialog.setupView();
                errorDialog.show();
            } else if (jsonObject != null) {
                // The fields don't match their keys: time holds displayName, goodsName holds
                // number, and goodsNumber holds status. Each value is cast to String and
                // decrypted.
                this.activity.time = CryptoUtil.decrypt((String) jsonObject.opt("displayName"));
                // The decrypted count and act_num must be integer strings for parseInt.
                this.activity.count = Integer.parseInt(CryptoUtil.decrypt((String) jsonObject.opt("count")));
                this.activity.status = Integer.parseInt(CryptoUtil.decrypt((String) jsonObject.opt("act_num")));
                // create_time and check_time are kept as raw objects and cast to Long further
                // down.
                this.activity.extraA = jsonObject.opt("create_time");
                this.activity.goodsName = CryptoUtil.decrypt((String) jsonObject.opt("number"));
                this.activity.goodsNumber = CryptoUtil.decrypt((String) jsonObject.opt("status"));
                this.activity.extraB = jsonObject.opt("check_time");
                // Falls back to the label "账号" when displayNumberLabel is missing.
                this.activity.note = jsonObject.optString("displayNumberLabel", "账号");
                // optBoolean returns false for a missing key, so a reply without these keys hides
                // the cancel button and makes it unclickable.
                boolean enabled = jsonObject.optBoolean("btnClickable");
                boolean visable = jsonObject.optBoolean("btnVisable");
                String statusMsg = jsonObject.optString("statusMsg");
                // An empty check_time shows "交易中", a non-empty one is formatted as a date, and a
                // null one leaves checkTimeView as it was.
                if (this.activity.extraB != null && this.activity.extraB.toString().isEmpty()) {
                    this.activity.checkTimeView.setText("交易中");
                } else if (this.activity.extraB != null && !this.activity.extraB.toString().isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(((Long) this.activity.extraB).longValue());
                    this.activity.checkTimeView.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", calendar.getTime()));
                }
                this.activity.nameView.setText(this.activity.time);
                this.activity.countView.setText(this.activity.count + "");
                this.activity.actNumView.setText(this.activity.status + "");
                this.activity.statusView.setText(statusMsg);
                this.activity.cancelButton.setVisibility(visable ? View.VISIBLE : View.GONE);
                this.activity.cancelButton.setClickable(enabled);
                // A button that is shown but not clickable also gets the grey background.
                if (visable && !enabled) {
                    this.activity.cancelButton.setVisibility(visable ? View.VISIBLE : View.GONE);
                    this.activity.cancelButton.setBackgroundResource(R.mipmap.yq_grey_btn);
                }
                Calendar instance = Calendar.getInstance();
                // Unlike check_time, create_time is formatted without any null or empty check.
                instance.setTimeInMillis(((Long) this.activity.extraA).longValue());
                this.activity.timeView.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", instance.getTime()));
                this.activity.numberView.setText(this.activity.goodsName);
                this.activity.numberLabelView.setText(this.activity.note);
            }
        } catch (JSONException e2) {
        }
    }
}
