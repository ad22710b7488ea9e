/*
 * Turns the exchange-list response into the activity's records and a new ExchangeListAdapter. A
 * msg of "-10" opens a re-login dialog whose click and cancel both lead to LoginActivity. A msg of
 * "2" with data decrypts each entry into a map of the shape that ExchangeListAdapter and
 * ListItemClickListener read. Any other reply, an empty array or a JSON error shows the empty
 * state. loadingState ends at 0 on every path.
 */
package com.synoren.activity.goods;

import android.view.Window;

import com.common.util.CryptoUtil;
import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理兑换信息列表响应
 */
class ExchangeListHandler extends JsonResponseHandler {
    final GoodsExchangeListActivity activity;

    ExchangeListHandler(GoodsExchangeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(IOException exception) {
        // A network error shows the empty state and resets loadingState; records is left as it
        // was.
        this.activity.showEmptyRecords();
        this.activity.loadingState = 0;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            // msg is compared as a string here, unlike the integer checks in the other handlers.
            if ((jsonObject != null)
                    && jsonObject.getString("msg").equals("-10")) {
                ResultDialog dialog = new ResultDialog(
                        this.activity, "dialog",
                        new ListLoginCallback(this));
                dialog.setOnCancelListener(new ListCancelListener(this));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage("该账号已在其他设备登录,点击重新登录");
                dialog.setType(2);
                dialog.setupView();
                dialog.show();
            } else if ((jsonObject != null)
                    && jsonObject.getString("msg").equals("2")
                    && (jsonObject.getString("data") != null)) {
                // records is cleared before the new entries are added, so the list is replaced
                // rather than appended to.
                this.activity.records.clear();
                JSONArray array = jsonObject.getJSONArray("data");
                // An empty data array leaves records empty and shows the empty state.
                if ((array != null) && (array.length() > 0)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("orderId", CryptoUtil.decrypt((String) obj
                                .get("order_id")));
                        map.put("goodsName",
                                CryptoUtil.decrypt((String) obj.get("name")));
                        map.put("displayName",
                                CryptoUtil.decrypt((String) obj.get("displayName")));
                        // amount is decrypted, parsed as a double and truncated, e.g. "12.9"
                        // becomes 12; count and act_num must decrypt to plain whole numbers such
                        // as "30".
                        map.put(
                                "amount",
                                (int) Double.parseDouble(CryptoUtil
                                        .decrypt((String) obj.get("amount"))));
                        map.put(
                                "count",
                                Integer.parseInt(CryptoUtil
                                        .decrypt((String) obj.get("count"))));
                        map.put(
                                "actNum",
                                Integer.parseInt(CryptoUtil
                                        .decrypt((String) obj.get("act_num"))));
                        // create_time is stored as returned, without decryption;
                        // ExchangeListAdapter reads it back as a Long.
                        map.put("createTime", obj.get("create_time"));
                        map.put("number", CryptoUtil.decrypt((String) obj.get("number")));
                        map.put("status", CryptoUtil.decrypt((String) obj.get("status")));
                        map.put("type", CryptoUtil.decrypt((String) obj.get("type")));
                        // 物流
                        map.put("emsNumber", obj.get("emsNumber"));
                        map.put("emsLink", obj.get("emsLink"));
                        // When emsCompany is missing, a fixed courier name is stored instead.
                        if(obj.has("emsCompany")){
                            map.put("emsCompany", obj.get("emsCompany"));
                        }else {
                            map.put("emsCompany", "韵达快递");
                        }
                        this.activity.records.add(map);
                    }
                    // A new adapter is created and set for each response instead of refreshing the
                    // old one.
                    this.activity.adapter = new ExchangeListAdapter(this.activity,
                            this.activity);
                    this.activity.listView.setAdapter(this.activity.adapter);
                } else {
                    this.activity.showEmptyRecords();
                }
            } else {
                this.activity.showEmptyRecords();
                this.activity.loadingState = 0;
            }
        } catch (JSONException e) {
            this.activity.showEmptyRecords();
            this.activity.loadingState = 0;
        }
        // loadingState is reset again after every path, including success and the -10 dialog.
        this.activity.loadingState = 0;
    }
}
