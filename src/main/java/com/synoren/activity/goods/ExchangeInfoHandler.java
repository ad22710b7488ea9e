/*
 * Fills the exchange form from the server's info response. onSuccess passes the JSON to
 * handleInfo, which branches on the numeric msg code. Code 2 decrypts the goods, balance and
 * account fields into the activity and sets texts, visibility and click state. Code -10 opens a
 * re-login dialog wired to LoginRedirectCallback and LoginCancelListener, and any other code
 * toasts msgText. A network failure only shows a toast.
 */
package com.synoren.activity.goods;

import android.text.TextUtils;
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

class ExchangeInfoHandler extends NetworkUtils.JsonHandler {

    final GoodsExchangeActivity activity;

    ExchangeInfoHandler(GoodsExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(IOException e) {
        Toast.makeText(activity,
                "读取兑换信息异常", Toast.LENGTH_SHORT).show();
    }

    public void handleInfo(JSONObject obj) {
        if (obj != null) {
            try {
                // msg must be a numeric string. A non-numeric value is caught below and leaves the
                // form untouched, and so does a missing key.
                int flag = Integer.parseInt((String) obj.get("msg"));
                if (flag == 2) {
                    boolean isShowRechargePop = false;
                    activity.countText.setText("1");

                    // Every one of these keys must be present. A missing one throws JSONException,
                    // which is caught at the end and stops the update with the earlier fields
                    // already assigned.
                    activity.goodsName = CryptoUtil.decrypt(obj.getString("amount"));
                    activity.price = CryptoUtil.decrypt(obj.getString("type"));
                    activity.ticket = CryptoUtil.decrypt(obj.getString("typeString"));
                    activity.prefix = CryptoUtil.decrypt(obj.getString("name"));
                    activity.phone = CryptoUtil.decrypt(obj.getString("number"));
                    activity.quantity = CryptoUtil.decrypt(obj.getString("remainScore"));
                    activity.address = CryptoUtil.decrypt(obj.getString("isEdit"));
                    activity.payAccount = CryptoUtil.decrypt(obj.getString("displayName"));
                    activity.codeText = CryptoUtil.decrypt(obj.getString("score"));
                    activity.remark = CryptoUtil.decrypt(obj.getString("extime"));
                    activity.exchangeTip = JsonUtil.getString(obj, "msgText");
                    // The same holds for remainCount: a non-numeric value ends the update through
                    // the NumberFormatException catch, after the decrypted fields above are
                    // already stored.
                    activity.unusedCount = Integer.parseInt(obj
                            .getString("remainCount").toString());
                    String sxf = JsonUtil.getString(obj, "sxf");
                    int showAddress = obj.optInt("toAddress", 0);

                    // A new listener is attached on each successful response, carrying this
                    // response's toAddress flag (0 when the key is absent).
                    activity.numberText.setOnClickListener(new ToAccountClickListener(this, showAddress));

                    // A digit-only phone value or the bound marker locks the target field; an
                    // empty phone is made clickable again further down.
                    if (TextUtils.isDigitsOnly(activity.phone) || activity.phone.equals("已绑定")) {
                        activity.numberText.setClickable(false);
                    } else {
                        activity.numberText.setClickable(true);
                    }
                    // Masks the middle of the account and needs at least 7 characters: for
                    // example, 12345678901 becomes 123****8901.
                    String account = activity.account.substring(0, 3) + "****" + activity.account.substring(7, activity.account.length()); // 把用户手机号码部分隐藏。
                    // msgType 1 also decrypts voicePhoneNum for the caller-number tip, and 0 sets
                    // only the SMS tip. Any other value leaves both tips unchanged.
                    if (activity.msgType == 1) {
                        activity.tip1Text.setText("示例应用将向你手机" + account + "拨打电话并播报验证码。");
                        activity.extraInfo = CryptoUtil.decrypt(obj.getString("voicePhoneNum"));
                        activity.tip2Text.setText("来电号码" + activity.extraInfo + "。如1分钟内未接到来电，请点击按钮重新获取。");
                    } else if (activity.msgType == 0) {
                        activity.tip1Text.setText("示例应用将向你手机" + account + "发送6位短信验证码。");
                    }
                    activity.timeText.setText(activity.remark);
                    if (activity.ticket != null && !activity.ticket.isEmpty()) {
                        activity.numberTxt.setText(activity.ticket);
                    }

                    // Only exactly "1" shows exchangeNumLayout; this handler never hides it.
                    if (sxf != null && !sxf.isEmpty() && sxf.equals("1")) {
                        activity.exchangeNumLayout.setVisibility(View.VISIBLE);
                    }

                    activity.extraName = JsonUtil.getDecryptedString(obj, "displayExchangeAccount");

                    activity.actText.setText(activity.codeText + "");
                    if (activity.price != null && "2".equals(activity.price)) {
                    }

                    // Both values must parse as numbers. When codeText exceeds quantity, for
                    // example 50 against 30, the code-entry rows are hidden and isShowRechargePop
                    // is set, which later keeps the canexch check from acting.
                    if (Double.parseDouble(activity.codeText) > Double
                            .parseDouble(activity.quantity)) {
                        isShowRechargePop = true;
                        activity.sentLine.setVisibility(View.GONE);
                        activity.voiceRootLayout.setVisibility(View.GONE);
                    } else {
                        activity.sentLine.setVisibility(View.VISIBLE);
                        activity.voiceRootLayout.setVisibility(View.VISIBLE);
                    }

                    // An empty phone shows numberWarning instead, hides the code-entry rows and
                    // forces the field to be clickable.
                    if (activity.phone.isEmpty()) {
                        activity.numberText.setText(JsonUtil.getString(obj, "numberWarning"));
                        activity.sentLine.setVisibility(View.GONE);
                        activity.voiceRootLayout.setVisibility(View.GONE);
                        activity.numberText.setClickable(true);
                    } else {

                        // 较长的含 @ 的账号只保留前3位和 @ 之前的3位，其余部分隐藏。
                        if (activity.phone.length() > 20 && activity.phone.contains("@")) {
                            int pos = activity.phone.indexOf("@");
                            // For a 24-character value with '@' at index 14, the result keeps
                            // characters 0 to 2, adds ***, then keeps characters 11 to 13, '@' and
                            // everything after it. A value with '@' at index 9 or earlier stays
                            // unmasked.
                            if (pos > 9) {
                                activity.phone = activity.phone.substring(0, 3) + "***" + activity.phone.substring(pos - 3, pos) + activity.phone.substring(pos, activity.phone.length());
                            }
                        }
                        activity.numberText.setText(activity.phone);
                    }

                    // statusCode starts as "true". If canexch is missing, getString throws before
                    // the assignment and the empty catch keeps "true"; if decrypt throws, the raw
                    // canexch text remains.
                    activity.statusCode = "true";
                    try {
                        activity.statusCode = obj.getString("canexch");
                        if (activity.statusCode != null) {
                            activity.statusCode = CryptoUtil.decrypt(obj.getString("canexch"));
                        } else {
                            activity.statusCode = "false";
                        }
                        // The rows are hidden only for a decrypted "false" when the balance check
                        // has not already hidden them.
                        if (activity.statusCode.equals("false") && !isShowRechargePop) {
                            activity.sentLine.setVisibility(View.GONE);
                            activity.voiceRootLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                    activity.exchangeNameText.setText(activity.payAccount);
                    activity.remainText.setText(activity.quantity + "");

                    // The server message is toasted unless it is empty or equals the fixed success
                    // text.
                    if (!com.common.util.StringUtils.isEmpty(activity.exchangeTip) && !"读取兑换信息成功!".equals(activity.exchangeTip)) {
                        Toast.makeText(activity, activity.exchangeTip, Toast.LENGTH_SHORT).show();
                    }
                } else if (Integer.parseInt((String) obj.get("msg")) == -10) {
                    activity.errorDialog = new ResultDialog(activity, "dialog", new LoginRedirectCallback(this));
                    activity.errorDialog.setOnCancelListener(new LoginCancelListener(this));
                    activity.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.errorDialog.setCanceledOnTouchOutside(true);
                    activity.errorDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    activity.errorDialog.setType(2);
                    activity.errorDialog.setupView();
                    activity.errorDialog.show();
                } else {
                    String msg = JsonUtil.getString(obj, "msgText");
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            } catch (JSONException oe) {
                oe.printStackTrace();
            }
        }
    }

    /**
     * A null result reaches handleInfo, which then does nothing.
     */
    @Override
    public void onSuccess(Object o) {
        handleInfo((JSONObject) o);
    }

}
