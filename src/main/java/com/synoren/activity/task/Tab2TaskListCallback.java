/*
 * Response handler for one Tab2Fragment task-list request, with type 1 appending and types 2 and 3
 * replacing; type 3 also hides loadProgress and shows the list. Each entry of "data" becomes a
 * HashMap in the shared taskItems buffer with no installed-package filter, and requestCount tracks
 * server rows consumed. Paging uses a fixed page size of 10, and the list view is reached through
 * a static field on Tab2Fragment. A "-10" message opens a dialog whose confirm and cancel both log
 * out.
 */
package com.synoren.activity.task;

import android.view.View;
import android.view.Window;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

class Tab2TaskListCallback extends JsonResponseHandler {
    final Tab2Fragment fragment;
    final int type;

    Tab2TaskListCallback(Tab2Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onError(IOException e) {
        fragment.updateEmptyView();
        fragment.stopRefreshing();
        // Type 3 hides loadProgress on failure as well, so the indicator does not stay visible
        // after a failed mode-3 load.
        if (type == 3) {
            fragment.loadProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            if (type == 3) {
                fragment.loadProgress.setVisibility(View.GONE);
            }
            // taskItems is reused across requests and emptied first so rows from an earlier
            // response are not copied again.
            fragment.taskItems.clear();
            if (result != null && result.getString("msg").equals("2") &&
                    result.getString("data") != null) {
                // For an append with requestCount already at or past totalCount, the end footer is
                // shown and refreshing is set, e.g. totalCount 20 with requestCount 20.
                if (result.getInt("totalCount") <= fragment.requestCount && type == 1) {
                    Tab2Fragment.listView.finishLoadMoreNoData();
                    fragment.refreshing = true;
                } else {
                    JSONArray task = result.getJSONArray("data");
                    // An empty data array leaves taskList, paging and the footer as they were;
                    // only the final view updates run.
                    if (task != null && task.length() > 0) {
                        int k = 0;
                        // After a short page has set refreshing, an append skips overlap:
                        // requestCount 15, 10 rows and totalCount 20 give k = 5, so only rows 5 to
                        // 9 are added.
                        if (fragment.refreshing && type == 1) {
                            k = fragment.requestCount + task.length() - result.getInt
                                    ("totalCount");
                        }
                        for (int i = k; i < task.length(); i++) {
                            JSONObject obj = task.getJSONObject(i);
                            // Rows carry more keys than Tab1 rows, such as utId, tumoney,
                            // deadLine, rejectMsg and btnColor; Tab2ItemClickListener reads
                            // status, utId, id and toDetail back from them.
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("createTime", obj.opt("createTime"));
                            map.put("utId", obj.opt("utId"));
                            map.put("name", obj.opt("name"));
                            map.put("statusMsg", obj.opt("statusMsg"));
                            map.put("status", obj.opt("status"));

                            map.put("tumoney",obj.opt("tumoney"));

                            map.put("deadLine", obj.opt("deadLine"));
                            map.put("limitTime", obj.opt("limitTime"));
                            map.put("remain", obj.opt("remain"));
                            map.put("typeId", obj.opt("typeId"));
                            map.put("id", obj.opt("id"));
                            map.put("money", obj.opt("money"));
                            map.put("iconUrl", obj.opt("iconUrl"));
                            map.put("introduce", obj.opt("introduce"));
                            map.put("displayTime", obj.opt("displayTime"));
                            map.put("taskTypeName", obj.opt("taskTypeName"));
                            map.put("taskTypeIconUrl", obj.opt("taskTypeIconUrl"));

                            map.put("rejectMsg", obj.opt("rejectMsg"));
                            map.put("rejectMsgDisPlay", obj.opt("rejectMsgDisPlay"));
                            map.put("toDetail", obj.opt("toDetail"));
                            map.put("btnColor", obj.opt("btnColor"));

                            map.put("moneyDisplay",obj.opt("moneyDisplay"));
                            map.put("tumoneyDisplay",obj.opt("tumoneyDisplay"));
                            map.put("serverTime",obj.opt("serverTime"));
                            fragment.taskItems.add(map);
                        }

                        // The threshold counts rows kept, which is the array length minus k here:
                        // 10 or more moves page on and clears refreshing, while fewer sets it.
                        if(fragment.taskItems.size() >= 10){
                            fragment.page += 1;
                            fragment.refreshing = false;
                        }else{
                            fragment.refreshing = true;
                        }

                        if (type == 1) {
                            // An append that added rows resets the footer whatever refreshing is;
                            // one that added nothing sets refreshing and shows the end.
                            if (fragment.taskItems.size() > 0) {
                                fragment.requestCount += task.length();
                                fragment.taskList.addAll(fragment.taskItems);
                                fragment.adapter.notifyDataSetChanged();
                                Tab2Fragment.listView.resetFooter();
                            } else {
                                fragment.requestCount += task.length();
                                fragment.refreshing = true;
                                Tab2Fragment.listView.finishLoadMoreNoData();
                            }
                        } else if (type == 2) {
                            fragment.requestCount = task.length();
                            fragment.taskList.clear();
                            fragment.taskList.addAll(fragment.taskItems);
                            fragment.adapter.notifyDataSetChanged();
                            // Replace modes choose the footer by comparing the raw array length
                            // with 10, not by reading refreshing.
                            if (task.length() < 10) {
                                Tab2Fragment.listView.finishLoadMoreNoData();
                            } else {
                                Tab2Fragment.listView.resetFooter();
                            }
                        } else if (type == 3) {
                            fragment.requestCount = task.length();
                            Tab2Fragment.listView.setVisibility(View.VISIBLE);
                            fragment.taskList.clear();
                            fragment.taskList.addAll(fragment.taskItems);
                            fragment.adapter.notifyDataSetChanged();
                            if (task.length() < 10) {
                                Tab2Fragment.listView.finishLoadMoreNoData();
                            } else {
                                Tab2Fragment.listView.resetFooter();
                            }
                        }
                    }
                }
            } else if (result != null &&
                    result.getString("msg").equals("-10")) {
                // msg "-10" opens a titleless type-2 ResultDialog; its result callback and its
                // cancel listener, which a touch outside can trigger, both log the user out.
                ResultDialog dialog = new ResultDialog(fragment.getActivity(),
                        "dialog", new Tab2LogoutCallback(this));
                dialog.setOnCancelListener(new Tab2LogoutCancelListener(this));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage("该账号已在其他设备登录,点击重新登录");
                dialog.setType(2);
                dialog.setupView();
                dialog.show();
            }
        } catch (JSONException e) {
            if (type == 3) {
                fragment.loadProgress.setVisibility(View.GONE);
            }
        }
        // Runs after success, after an unrecognised msg and after a caught JSONException.
        fragment.updateEmptyView();
        fragment.stopRefreshing();
    }
}
