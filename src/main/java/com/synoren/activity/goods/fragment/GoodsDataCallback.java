/*
 * Handles the goods-list reply requested by GoodsExchangeFragment.loadGoods and writes the results
 * straight into the fragment's fields and views. With msg "2" it shows or hides the notice text
 * and the self-in image. It then copies each item of the data array into a HashMap, puts the first
 * page into displayList and binds a new GoodsGridAdapter. A msg of "-10" opens a dialog wired to
 * LogoutCallback and LoginCancelListener. Other replies and network errors swap the list for the
 * error layout and set errorState to 2, so a tap on that layout retries.
 */
package com.synoren.activity.goods.fragment;

import com.common.util.StringUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;


import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.goods.adapter.GoodsGridAdapter;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsDataCallback extends JsonResponseHandler {
    final GoodsExchangeFragment fragment;
    final String[] credentials;

    GoodsDataCallback(GoodsExchangeFragment fragment, String[] credentials) {
        this.fragment = fragment;
        this.credentials = credentials;
    }

    /**
     * errorState 2 is what GoodsRetryClickListener hands back to loadGoods, so tapping the error
     * layout makes a fresh request.
     */
    public void onError(IOException error) {
        this.fragment.pullToRefreshView.setVisibility(View.GONE);
        this.fragment.errorLayout.setVisibility(View.VISIBLE);
        this.fragment.errorState = 2;
    }

    public void onSuccess(JSONObject data) {
        try {
            // A missing noticeStr or a msg other than "2" hides the notice; if "msg" itself is
            // absent, getString throws and the catch block runs, so none of the view updates below
            // happen.
            if (data == null || !data.getString("msg").equals("2") || !data.has("noticeStr")) {
                this.fragment.noticeText.setVisibility(View.GONE);
            } else if (data == null || !data.getString("msg").equals("2") || StringUtils.isEmpty(data.getString("noticeStr"))) {
                this.fragment.noticeText.setVisibility(View.GONE);
            } else {
                this.fragment.noticeText.setVisibility(View.VISIBLE);
                this.fragment.noticeText.setText(data.getString("noticeStr"));
            }
            if (data == null || !data.getString("msg").equals("2") || !data.has("selfIn")) {
                this.fragment.selfInImage.setVisibility(View.GONE);
            } else if (data == null || !data.getString("msg").equals("2") || StringUtils.isEmpty(data.getString("selfIn"))) {
                this.fragment.selfInImage.setVisibility(View.GONE);
            } else {
                // selfIn is read as a nested object with display, image and jumpLink keys, and all
                // three are stored on the fragment for its click listener.
                JSONObject selfInObj = data.getJSONObject("selfIn");
                this.fragment.selfInDisplay = selfInObj.getString("display");
                this.fragment.selfInImageUrl = selfInObj.getString("image");
                this.fragment.jumpLink = selfInObj.getString("jumpLink");
                // Only a display value of exactly "1" shows the banner; any other value hides it.
                if ("1".equals(this.fragment.selfInDisplay)) {
                    this.fragment.selfInImage.setVisibility(View.VISIBLE);
                    Picasso.with(this.fragment.getContext()).load(this.fragment.selfInImageUrl).placeholder(R.mipmap.yq_upload_loading).error(R.mipmap.yq_upload_loading).into(this.fragment.selfInImage);
                } else {
                    this.fragment.selfInImage.setVisibility(View.GONE);
                }
            }
            // A msg other than "2" ends here: "-10" opens the re-login dialog, and anything else
            // shows the error layout.
            if (data == null || !data.getString("msg").equals("2") || data.getString("data") == null) {
                if (data == null || !data.getString("msg").equals("-10")) {
                    this.fragment.pullToRefreshView.setVisibility(View.GONE);
                    this.fragment.errorLayout.setVisibility(View.VISIBLE);
                    this.fragment.errorState = 2;
                } else {
                    // The dialog's result callback and its cancel listener both receive this
                    // handler, which gives them access to the fragment.
                    ResultDialog mExitDialog = new ResultDialog(this.fragment.getActivity(), "dialog", new LogoutCallback(this));
                    mExitDialog.setOnCancelListener(new LoginCancelListener(this));
                    mExitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Touching outside the dialog cancels it, which triggers the
                    // LoginCancelListener set above.
                    mExitDialog.setCanceledOnTouchOutside(true);
                    mExitDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    mExitDialog.setType(2);
                    mExitDialog.setupView();
                    mExitDialog.show();
                }
            } else if (((Integer) data.get("total")).intValue() > 0) {
                JSONArray dataArray = data.getJSONArray("data");
                // The full list is rebuilt on each success; opt stores null for missing keys, and
                // GoodsGridAdapter calls toString on most of them, so each item needs every key
                // the grid reads.
                this.fragment.goodsList.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    HashMap<String, Object> map = new HashMap();
                    map.put("id", obj.opt("id"));
                    map.put("amount", obj.opt("amount"));
                    map.put("score", obj.opt("score"));
                    map.put("name", obj.opt("name"));
                    map.put("url", obj.opt("url"));
                    map.put("type", obj.opt("type"));
                    map.put("otherLink", obj.opt("otherLink"));
                    map.put("remainCount", obj.opt("remainCount"));
                    map.put("msgType", obj.opt("msgType"));
                    map.put("label1", obj.opt("label1"));
                    map.put("label2", obj.opt("label2"));
                    map.put("label3", obj.opt("label3"));
                    this.fragment.goodsList.add(map);
                }
                this.fragment.noMoreText.setVisibility(View.GONE);
                this.fragment.pageCount = 0;
                this.fragment.remainderCount = 0;
                this.fragment.currentPage = 1;
                this.fragment.displayList.clear();
                // Pagination restarts at page 1; e.g. 14 items with pageSize 6 give pageCount 2
                // and remainderCount 2.
                this.fragment.pageCount = this.fragment.goodsList.size() / this.fragment.pageSize;
                this.fragment.remainderCount = this.fragment.goodsList.size() % this.fragment.pageSize;
                this.fragment.adapter = new GoodsGridAdapter(this.fragment.getActivity(), this.fragment.screenWidth);
                // Only the first pageSize items are shown at first; a shorter list is shown whole,
                // e.g. 4 items give 4 cells.
                if (this.fragment.goodsList.size() >= this.fragment.pageSize) {
                    for (int i2 = 0; i2 < this.fragment.pageSize; i2++) {
                        this.fragment.displayList.add((HashMap) this.fragment.goodsList.get(i2));
                    }
                } else {
                    this.fragment.displayList.addAll(this.fragment.goodsList);
                }
                this.fragment.adapter.setData(this.fragment.displayList);
                this.fragment.gridView.setAdapter(this.fragment.adapter);
                // The click listener is attached again on every successful load and receives this
                // handler.
                this.fragment.gridView.setOnItemClickListener(new ExchangeItemClickListener(this));
            } else {
                Toast.makeText(this.fragment.getActivity().getApplicationContext(), "没有可兑换商品", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            this.fragment.errorState = 2;
            e.printStackTrace();
        }
    }
}
