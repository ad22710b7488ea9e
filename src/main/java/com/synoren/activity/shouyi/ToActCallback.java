/*
 * Handles the pending-activation reply for ShouyiToActExpendActivity. A msg of "-10" opens a
 * re-login dialog. Otherwise each record in data becomes a map in the activity's dataList, plus a
 * child list in childList that holds the days value only for type "1". In every success case
 * onSuccess then builds a new adapter and shows a toast if no rows were added. Errors and failures
 * only show the toast and set no adapter.
 */
package com.synoren.activity.shouyi;

import android.view.Window;
import android.widget.Toast;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ToActCallback extends JsonResponseHandler {


    final ShouyiToActExpendActivity activity;

    ToActCallback(ShouyiToActExpendActivity activity) {
        this.activity = activity;
    }

    /**
     * No adapter is set on this path, so the list keeps only its header.
     */
    public void onError(IOException e) {
        Toast.makeText(activity, "没有待激活记录", Toast.LENGTH_LONG)
                .show();
    }

    public void onFailure(String error) {
        Toast.makeText(activity, "没有待激活记录", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A null reply skips parsing but still reaches the adapter setup below.
        if (result != null) {
            try {
                // getString throws if msg is absent, and the catch below then skips all parsing.
                if (result.getString("msg").equals("-10")) {
                    ResultDialog dialog = new ResultDialog(activity, "dialog",
                            new ExpendLogoutCallback(ToActCallback.this));
                    dialog.setOnCancelListener(new ExpendLogoutOnCancelListener(ToActCallback.this));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Touching outside cancels the dialog, which runs
                    // ExpendLogoutOnCancelListener.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    dialog.setType(2);
                    dialog.setupView();
                    dialog.show();
                    // 服务器端监测到账号在别的设备登录，必须退出
                } else {
                    // getString throws on a missing data key, so an absent array ends in the catch
                    // rather than failing this check.
                    if (result.getString("data") != null) {
                        JSONArray jsarray = result.getJSONArray("data");
                        if (jsarray != null && jsarray.length() > 0) {
                            for (int i = 0; i < jsarray.length(); i++) {
                                JSONObject jtemp = jsarray.getJSONObject(i);
                                Map<String, Object> map = new HashMap<String, Object>();
                                // Server fields are stored under camel-case keys; for example,
                                // act_num becomes actNum and create_time becomes createTime.
                                map.put("type", jtemp.get("type"));
                                map.put("actNum", jtemp.get("act_num"));
                                map.put("createTime", jtemp.get("create_time"));
                                map.put("days", jtemp.get("days"));
                                map.put("account", jtemp.get("account"));
                                map.put("typeText", jtemp.get("typeText"));

                                // Every group gets a child list, empty unless type is "1", so
                                // childList stays index-aligned with dataList.
                                List<Integer> childList = new ArrayList<Integer>();
                                // If a cast here throws, the loop ends in the catch and the
                                // records added so far are kept.
                                if (((String) jtemp.get("type")).equals("1")) {
                                    childList.add((int) jtemp.get("days"));
                                }
                                activity.childList.add(childList);
                                activity.dataList.add(map);
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
        // Runs for every success, including the "-10", null and empty cases, so the list always
        // gets an adapter after a successful reply.
        activity.adapter = new ExpendListAdapter(activity, activity);
        activity.listView.setAdapter(activity.adapter);
        // For example, with three records parsed the size is 3 and no toast is shown.
        if (activity.dataList.size() <= 0) {
            Toast.makeText(activity, "没有待激活记录", Toast.LENGTH_LONG).show();
        }
    }
}
