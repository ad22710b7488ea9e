/*
 * Fills the stock list from a JSON quote reply. Each entry of result.data becomes a map holding
 * the name, symbol, trade and changepercent strings, collected in stockItems. That batch is then
 * appended to stockData when loading more, or replaces it on a refresh, before the adapter is
 * notified. Replies whose error_code is not "0", network errors and any parsing exception leave
 * the list and its loading footer as they were.
 */
package com.synoren.activity.more;

import android.widget.Toast;

import com.common.util.JsonResponseHandler;
import com.synoren.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectStockListCallback extends JsonResponseHandler {

    SelectStockListCallback(SelectStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(IOException error) {

    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            // stockItems is a buffer reused for every reply, so it is cleared first; otherwise a
            // second page would re-append the rows of the first.
            activity.stockItems.clear();
            if (result != null) {
                String errno = result.getString("error_code").toString();
                if (errno.equals("0")) {
                    JSONObject stockResult = result.getJSONObject("result");
                    JSONArray stockdatas = stockResult.getJSONArray("data");

                    if (stockdatas != null && stockdatas.length() > 0) {
                        for (int i = 0; i < stockdatas.length(); i++) {
                            JSONObject element = stockdatas.getJSONObject(i);
                            HashMap<String, Object> stockItem = new HashMap<String, Object>();
                            stockItem.put("name", element.getString("name"));
                            stockItem.put("symbol", element.getString("symbol"));
                            stockItem.put("trade", element.getString("trade"));
                            stockItem.put("changepercent", element.getString("changepercent"));
                            activity.stockItems.add(stockItem);
                        }
                    }
                    // loadingMore picks the branch: paging appends the new rows, and an empty page
                    // only shows a "no more data" toast.
                    if (activity.loadingMore) {
                        if (activity.stockItems == null || activity.stockItems.size() == 0) {
                            ToastUtils.show(activity, "没有更多数据了", Toast.LENGTH_SHORT);
                        } else {
                            activity.stockData.addAll(activity.stockItems);
                        }
                        activity.stockListView.stopLoadMore();
                    } else {
                        // A refresh that returns no rows keeps the old stockData instead of
                        // blanking the list.
                        if (activity.stockItems != null && activity.stockItems.size() != 0) {
                            activity.stockData.clear();
                            activity.stockData.addAll(activity.stockItems);
                        }
                        activity.stockListView.stopRefresh(true);
                    }

                    activity.stockAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
        }
    }

    private SelectStockActivity activity;
}
