/*
 * Response handler for the StockFragment list request. It parses result.data into maps of name,
 * symbol, trade and changepercent in stockItems. When refreshing is true those rows are appended
 * to favoriteItems; otherwise they replace it. It then stops the matching list indicator and
 * notifies the adapter.
 */
package com.synoren.newlock.module.lock;

import android.widget.Toast;

import com.common.util.JsonResponseHandler;
import com.synoren.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class StockListCallback extends JsonResponseHandler {
    final StockFragment owner;

    StockListCallback(StockFragment stockFragment) {
        this.owner = stockFragment;
    }

    @Override
    public void onError(IOException e) {
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // stockItems holds only this response, so it is emptied first, even when the response
            // turns out to be an error.
            this.owner.stockItems.clear();
            // getString also turns a numeric 0 into "0". Any other code, or a null response, only
            // stops the indicator and leaves favoriteItems untouched.
            if (response == null || !response.getString("error_code").toString().equals("0")) {
                if (this.owner.refreshing) {
                    this.owner.stockList.stopLoadMore();
                } else {
                    this.owner.stockList.stopRefresh(true);
                }
                return;
            }
            JSONArray ja = response.getJSONObject("result").getJSONArray("data");
            if (ja != null && ja.length() > 0) {
                for (int k = 0; k < ja.length(); k++) {
                    JSONObject jo = ja.getJSONObject(k);
                    Map<String, Object> map = new HashMap();
                    map.put("name", jo.getString("name"));
                    map.put("symbol", jo.getString("symbol"));
                    map.put("trade", jo.getString("trade"));
                    map.put("changepercent", jo.getString("changepercent"));
                    this.owner.stockItems.add(map);
                }
            }
            if (this.owner.refreshing) {
                // Example: with refreshing true, three rows grow favoriteItems by three, while
                // zero rows show a no-more-data toast.
                if (this.owner.stockItems == null || this.owner.stockItems.size() == 0) {
                    ToastUtils.show(this.owner.context, "没有更多数据了", Toast.LENGTH_SHORT);
                } else {
                    this.owner.favoriteItems.addAll(this.owner.stockItems);
                }
                this.owner.stockList.stopLoadMore();
            } else {
                // An empty result keeps the old list rather than clearing it.
                if (!(this.owner.stockItems == null || this.owner.stockItems.size() == 0)) {
                    this.owner.favoriteItems.clear();
                    this.owner.favoriteItems.addAll(this.owner.stockItems);
                }
                this.owner.stockList.stopRefresh(true);
            }
            this.owner.stockAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
