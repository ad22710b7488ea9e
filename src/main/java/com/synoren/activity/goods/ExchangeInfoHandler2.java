package com.synoren.activity.goods;

import com.common.util.StringUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;


import com.common.util.CryptoUtil;
import com.common.util.JsonUtil;
import com.common.util.ResultDialog;
import com.synoren.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理兑换信息响应
 */
class ExchangeInfoHandler2 extends NetworkUtils.JsonHandler {
    final GoodsExchangeCampActivity campActivity;
    ExchangeInfoHandler2(GoodsExchangeCampActivity campActivity) {
        this.campActivity = campActivity;
    }

    @Override
    public void onFailure(IOException e) {
        Toast.makeText(
                this.campActivity, "读取兑换信息异常", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onSuccess(Object content) {
        handleExchangeInfo((JSONObject) content);
    }

    public void handleExchangeInfo(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                String msg = (String) jsonObject.get("msg");
                int tmpMsg = Integer.parseInt(msg);
                if (tmpMsg == 2) {
                    this.campActivity.countView.setText("1");
                    this.campActivity.goodsName = CryptoUtil
                            .decrypt(jsonObject.getString("amount"));
                    this.campActivity.exchangeTag = CryptoUtil
                            .decrypt(jsonObject.getString("typeString"));
                    this.campActivity.exchangeTitle = CryptoUtil
                            .decrypt(jsonObject.getString("name"));
                    this.campActivity.exchangeType = CryptoUtil
                            .decrypt(jsonObject.getString("number"));
                    this.campActivity.exchangeNote = CryptoUtil
                            .decrypt(jsonObject.getString("displayName"));
                    this.campActivity.exchangeExtra = CryptoUtil
                            .decrypt(jsonObject.getString("score"));
                    this.campActivity.exchangeUnit = CryptoUtil
                            .decrypt(jsonObject.getString("extime"));
                    this.campActivity.tempNote = JsonUtil
                            .getString(jsonObject, "msgText");

                    String tmpType = JsonUtil.getDecryptedString(jsonObject,
                                    "type");

                    if (tmpType.equals("9")) {
                        this.campActivity.exactTitleLayout.setVisibility(View.GONE);
                        this.campActivity.exactTitleLine.setVisibility(View.GONE);
                    }
                    String numberTmp = this.campActivity.account.substring(0,
                            3)
                            + "****"
                            + this.campActivity.account.substring(7,
                            this.campActivity.account.length());
                    if (this.campActivity.msgType == 1) {
                        this.campActivity.tip1View.setText("示例应用将向你手机"
                                + numberTmp + "拨打电话并播报验证码。");
                        this.campActivity.tempCode = CryptoUtil
                                .decrypt(jsonObject
                                        .getString("voicePhoneNum"));
                        this.campActivity.tip2View.setText("来电号码"
                                + this.campActivity.tempCode
                                + "。如1分钟内未接到来电，请点击按钮重新获取。");
                    } else if (this.campActivity.msgType == 0) {
                        this.campActivity.tip1View.setText("示例应用将向你手机"
                                + numberTmp + "发送6位短信验证码。");
                    }
                    this.campActivity.extimeView.setText(this.campActivity.exchangeUnit);
                    if (this.campActivity.exchangeTag != null
                            && !this.campActivity.exchangeTag.isEmpty()) {
                        this.campActivity.numberTextView.setText(this.campActivity.exchangeTag);
                    }
                    this.campActivity.preferredNumber = JsonUtil
                            .getDecryptedString(jsonObject,
                                    "displayExchangeAccount");
                    this.campActivity.exchangeExtra = "" + (
                            Double.parseDouble(this.campActivity.exchangeExtra) / 100);
                    this.campActivity.actView.setText(this.campActivity.exchangeExtra + "元");
                    this.campActivity.sendMsgLine.setVisibility(View.VISIBLE);
                    this.campActivity.voiceRootLayout.setVisibility(View.VISIBLE);
                    if (this.campActivity.exchangeType.isEmpty()) {
                        this.campActivity.numberView.setText(JsonUtil.getString(jsonObject,
                                "numberWarning"));
                        this.campActivity.sendMsgLine.setVisibility(View.GONE);
                        this.campActivity.voiceRootLayout.setVisibility(View.GONE);
                        this.campActivity.numberView.setClickable(true);
                    } else {
                        if ((this.campActivity.exchangeType.length() > 20)
                                && this.campActivity.exchangeType
                                .contains("@")) {
                            int index = this.campActivity.exchangeType.indexOf("@");
                            if (index > 9) {
                                this.campActivity.exchangeType = this.campActivity.exchangeType
                                        .substring(0, 3)
                                        + "***"
                                         + this.campActivity.exchangeType.substring(
                                                 index - 3, index)
                                         + this.campActivity.exchangeType.substring(index,
                                         this.campActivity.exchangeType.length());
                            }
                        } else if ((this.campActivity.exchangeType.length() > 22)
                                && !this.campActivity.exchangeType
                                .contains("@")) {
                            this.campActivity.exchangeType = this.campActivity.exchangeType
                                    .substring(0, 9)
                                    + "***"
                                    + this.campActivity.exchangeType.substring(
                                    this.campActivity.exchangeType.length() - 9,
                                    this.campActivity.exchangeType.length());
                        }
                        this.campActivity.numberView.setText(this.campActivity.exchangeType);
                    }

                    this.campActivity.nameView.setText(this.campActivity.exchangeNote);

                    if (!StringUtils.isEmpty(this.campActivity.tempNote) && !"读取兑换信息成功!".equals(this.campActivity.tempNote)){
                        Toast.makeText(this.campActivity, this.campActivity.tempNote,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (tmpMsg == -10) {
                    this.campActivity.errorDialog = new ResultDialog(
                            this.campActivity, "dialog", new ExchangeInfoLoginCallback(this));
                    this.campActivity.errorDialog
                            .setOnCancelListener(new ExchangeInfoCancelListener(this));
                    this.campActivity.errorDialog.requestWindowFeature(
                            Window.FEATURE_NO_TITLE);
                    this.campActivity.errorDialog
                            .setCanceledOnTouchOutside(true);
                    this.campActivity.errorDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    this.campActivity.errorDialog
                            .setType(2);
                    this.campActivity.errorDialog.setupView();
                    this.campActivity.errorDialog.show();
                } else {
                    String msgText = JsonUtil.getString(jsonObject,
                            "msgText");
                    Toast.makeText(this.campActivity, msgText,
                            Toast.LENGTH_SHORT).show();
                }

            }
        } catch (NumberFormatException | JSONException e) {
        }
    }

}
