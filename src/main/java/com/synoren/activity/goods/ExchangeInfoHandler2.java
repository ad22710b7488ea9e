/*
 * Parses the exchange-info response for GoodsExchangeCampActivity and fills that activity's fields
 * and views. onSuccess casts the payload to JSONObject and hands it to handleExchangeInfo, which
 * branches on the integer value of msg. A msg of 2 decrypts the goods fields and updates the form.
 * A msg of -10 shows a re-login dialog wired to ExchangeInfoLoginCallback and
 * ExchangeInfoCancelListener, and any other value toasts msgText. The activity's userAccount and
 * msgType must be set before the response arrives, because the prompts are built from them.
 */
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
                // msg must arrive as a string of digits, which Integer.parseInt turns into the
                // branch value, for example "-10" into -10.
                String msg = (String) jsonObject.get("msg");
                int tmpMsg = Integer.parseInt(msg);
                if (tmpMsg == 2) {
                    // Each successful response resets the count shown to 1.
                    this.campActivity.countView.setText("1");
                    // Response keys and activity fields do not match by name: amount feeds
                    // goodsName, name feeds goodsLabel, number feeds goodsType, displayName feeds
                    // goodsStatus, score feeds operatorName and extime feeds extraInfo, so keep
                    // these pairs when changing either side.
                    this.campActivity.goodsName = CryptoUtil
                            .decrypt(jsonObject.getString("amount"));
                    this.campActivity.goodsTitle = CryptoUtil
                            .decrypt(jsonObject.getString("typeString"));
                    this.campActivity.goodsLabel = CryptoUtil
                            .decrypt(jsonObject.getString("name"));
                    this.campActivity.goodsType = CryptoUtil
                            .decrypt(jsonObject.getString("number"));
                    this.campActivity.goodsStatus = CryptoUtil
                            .decrypt(jsonObject.getString("displayName"));
                    this.campActivity.operatorName = CryptoUtil
                            .decrypt(jsonObject.getString("score"));
                    this.campActivity.extraInfo = CryptoUtil
                            .decrypt(jsonObject.getString("extime"));
                    this.campActivity.infoText = JsonUtil
                            .getString(jsonObject, "msgText");

                    String tmpType = JsonUtil.getDecryptedString(jsonObject,
                                    "type");

                    // A decrypted type of "9" hides the exact-title row and its divider; other
                    // values leave their visibility unchanged.
                    if (tmpType.equals("9")) {
                        this.campActivity.exactTitleLayout.setVisibility(View.GONE);
                        this.campActivity.exactTitleLine.setVisibility(View.GONE);
                    }
                    // Masks the account by keeping characters 0 to 2 and everything from index 7
                    // on, so "abcdefghijk" shows as "abc****hijk"; the account needs at least 7
                    // characters.
                    String numberTmp = this.campActivity.userAccount.substring(0,
                            3)
                            + "****"
                            + this.campActivity.userAccount.substring(7,
                            this.campActivity.userAccount.length());
                    // msgType 1 builds the voice-call prompt and fills noteText from
                    // voicePhoneNum, and msgType 0 builds the SMS prompt; any other value leaves
                    // both tip views as they were.
                    if (this.campActivity.msgType == 1) {
                        this.campActivity.tip1View.setText("示例应用将向你手机"
                                + numberTmp + "拨打电话并播报验证码。");
                        this.campActivity.noteText = CryptoUtil
                                .decrypt(jsonObject
                                        .getString("voicePhoneNum"));
                        this.campActivity.tip2View.setText("来电号码"
                                + this.campActivity.noteText
                                + "。如1分钟内未接到来电，请点击按钮重新获取。");
                    } else if (this.campActivity.msgType == 0) {
                        this.campActivity.tip1View.setText("示例应用将向你手机"
                                + numberTmp + "发送6位短信验证码。");
                    }
                    this.campActivity.timeView.setText(this.campActivity.extraInfo);
                    if (this.campActivity.goodsTitle != null
                            && !this.campActivity.goodsTitle.isEmpty()) {
                        this.campActivity.numberTitleView.setText(this.campActivity.goodsTitle);
                    }
                    this.campActivity.displayNumber = JsonUtil
                            .getDecryptedString(jsonObject,
                                    "displayExchangeAccount");
                    // score is divided by 100 for display and operatorName is overwritten with the
                    // result, e.g. "1250" becomes "12.5" and "100" becomes "1.0", before the 元
                    // suffix is added.
                    this.campActivity.operatorName = "" + (
                            Double.parseDouble(this.campActivity.operatorName) / 100);
                    this.campActivity.actView.setText(this.campActivity.operatorName + "元");
                    // The divider and voice layout are made visible first and hidden again only
                    // for an empty number, so each response sets them afresh.
                    this.campActivity.lineView.setVisibility(View.VISIBLE);
                    this.campActivity.voiceRootLayout.setVisibility(View.VISIBLE);
                    // An empty number shows the server's numberWarning text and makes the number
                    // view clickable instead of showing a value.
                    if (this.campActivity.goodsType.isEmpty()) {
                        this.campActivity.numberView.setText(JsonUtil.getString(jsonObject,
                                "numberWarning"));
                        this.campActivity.lineView.setVisibility(View.GONE);
                        this.campActivity.voiceRootLayout.setVisibility(View.GONE);
                        this.campActivity.numberView.setClickable(true);
                    } else {
                        // A value over 20 characters with @ past index 9 keeps its first 3
                        // characters, the 3 before @, and everything from @ on, so
                        // "abcdefghijklmn@xyzxyzxyz" becomes "abc***lmn@xyzxyzxyz"; with @ at
                        // index 9 or earlier it is left as it is.
                        if ((this.campActivity.goodsType.length() > 20)
                                && this.campActivity.goodsType
                                .contains("@")) {
                            int index = this.campActivity.goodsType.indexOf("@");
                            if (index > 9) {
                                this.campActivity.goodsType = this.campActivity.goodsType
                                        .substring(0, 3)
                                        + "***"
                                         + this.campActivity.goodsType.substring(
                                                 index - 3, index)
                                         + this.campActivity.goodsType.substring(index,
                                         this.campActivity.goodsType.length());
                            }
                        } else if ((this.campActivity.goodsType.length() > 22)
                                && !this.campActivity.goodsType
                                .contains("@")) {
                            // A value over 22 characters without @ keeps its first 9 and last 9
                            // characters around ***, so it always shows as 21 characters.
                            this.campActivity.goodsType = this.campActivity.goodsType
                                    .substring(0, 9)
                                    + "***"
                                    + this.campActivity.goodsType.substring(
                                    this.campActivity.goodsType.length() - 9,
                                    this.campActivity.goodsType.length());
                        }
                        this.campActivity.numberView.setText(this.campActivity.goodsType);
                    }

                    this.campActivity.goodsNameView.setText(this.campActivity.goodsStatus);

                    // A non-empty msgText is shown unless it equals the fixed success text, so
                    // only extra server notes reach the user.
                    if (!StringUtils.isEmpty(this.campActivity.infoText) && !"读取兑换信息成功!".equals(this.campActivity.infoText)){
                        Toast.makeText(this.campActivity, this.campActivity.infoText,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (tmpMsg == -10) {
                    // The -10 dialog is kept in errorDialog; clicking it runs
                    // ExchangeInfoLoginCallback and cancelling it, an outside touch included, runs
                    // ExchangeInfoCancelListener, and both end at LoginActivity.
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
