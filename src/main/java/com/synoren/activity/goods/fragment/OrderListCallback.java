/*
 * Handles the reply to the request sent by ExchangeRecordFragment.loadRecords. A "msg" of "-10"
 * shows a re-login dialog, and both its result path and its cancel path sign the user out. A "msg"
 * of "2" with data rebuilds the fragment's orders from the decrypted fields and installs a new
 * adapter, or shows the empty layout when the array is empty. Any other reply, and any network
 * error, goes through resetAdapter. Normal completion of either handler clears the fragment's busy
 * flag so the next load can start.
 */
package com.synoren.activity.goods.fragment;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;
import android.view.Window;

import com.common.util.CryptoUtil;
import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

class OrderListCallback extends JsonResponseHandler {
    final ExchangeRecordFragment fragment;

    OrderListCallback(ExchangeRecordFragment exchangeRecordFragment) {
        this.fragment = exchangeRecordFragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // getString throws JSONException when "msg" is absent; the catch below only clears the
            // busy flag.
            if (response != null && response.getString("msg").equals("-10")) {
            	// The dialog can be cancelled by a touch outside it, which runs
            	// OrderLoginCancelListener and signs out the same way the result button does.
            	ResultDialog resultDialog = new ResultDialog(fragment.getActivity(),"dialog",
                                new OrderLogoutCallback(this));
                resultDialog.setOnCancelListener(new OrderLoginCancelListener(this));
                resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                resultDialog.setCanceledOnTouchOutside(true);
                resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                resultDialog.setType(2);
                resultDialog.setupView();
                resultDialog.show();
            } else if (response != null && response.getString("msg").equals("2") && response.getString("data") != null) {
                fragment.emptyLyLayout.setVisibility(View.GONE);
                // The old orders are cleared before parsing, so each reply replaces the list
                // rather than adding to it.
                fragment.orders.clear();
                JSONArray dataArray = response.getJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    // 解析订单列表数据
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        HashMap<String, Object> order = new HashMap<String, Object>();
                        
                        // Most fields arrive encrypted and are decrypted here. amount is parsed as
                        // a double and truncated, so "12.9" becomes 12. count and act_num must
                        // decrypt to plain integers, or parsing throws.
                        order.put("orderId", CryptoUtil.decrypt((String) dataObject.opt("order_id")));
                        order.put("goodsName", CryptoUtil.decrypt((String) dataObject.opt("name")));
                        order.put("displayName", CryptoUtil.decrypt((String) dataObject.opt("displayName")));
                        // 金额
                        order.put(
                                        "amount",
                                        (int) Double.parseDouble(CryptoUtil.decrypt((String) dataObject
                                                        .opt("amount"))));
                        // 数量
                        order.put("count", Integer.parseInt(CryptoUtil.decrypt((String) dataObject.opt("count"))));
                        // 消耗
                        order.put("actNum", Integer.parseInt(CryptoUtil.decrypt((String) dataObject.opt("act_num"))));
                        // create_time is stored as whatever type the JSON holds; the adapter casts
                        // it to Long when binding.
                        order.put("createTime", dataObject.get("create_time"));
                        order.put("number", CryptoUtil.decrypt((String) dataObject.opt("number")));
                        // 状态
                        order.put("status", CryptoUtil.decrypt((String) dataObject.opt("status")));
                        order.put("type", CryptoUtil.decrypt((String) dataObject.opt("type")));

                        // ems单号
                        order.put("emsNumber", dataObject.opt("emsNumber"));
                        // ems物流链接
                        order.put("emsLink",dataObject.opt("emsLink"));
                        // ems物流公司
                        if (dataObject.has("emsCompany")) {
                                // The express fields are stored as sent, without decryption. When
                                // emsCompany is absent, a fixed default company name is used
                                // instead.
                                order.put("emsCompany", dataObject.opt("emsCompany"));
                        } else {
                                order.put("emsCompany", "韵达快递");
                        }
                        fragment.orders.add(order);
                    }
                    // A new adapter is made on each successful load, so the list re-reads orders
                    // from the start.
                    fragment.adapter = new ExchangeRecordAdapter(fragment, fragment.getActivity());
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                	fragment.emptyLyLayout.setVisibility(View.VISIBLE);
                	// INVISIBLE hides the list but keeps its space; loadRecords sets it back to
                	// VISIBLE on the next connected load.
                	fragment.listView.setVisibility(View.INVISIBLE);
                }
            } else {
            	// Any other msg value redraws the current orders and clears the flag.
            	fragment.resetAdapter();
            }
        } catch (JSONException e) {
        	fragment.state=0;
        }
        fragment.state=0;
    }

    @Override
    public void onError(IOException e) {
    	// A failed request leaves orders unchanged; the list is only redrawn and the flag cleared.
    	fragment.resetAdapter();
    }
}
