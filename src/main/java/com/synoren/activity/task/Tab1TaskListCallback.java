/*
 * Response handler for one Tab1Fragment task-list request; type sets how rows land: 1 appends a
 * page, 2 replaces the list, and 3 replaces it while hiding loadProgress and showing the list
 * view. onSuccess turns each entry of "data" into a HashMap in the fragment's shared taskItems
 * buffer, skipping packages already installed, then copies the buffer into taskList. loadMode is
 * kept as the count of server rows consumed, and page, refreshing and the list footer are updated
 * to match. A "-10" message opens a dialog whose confirm and cancel both log out.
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

class Tab1TaskListCallback extends JsonResponseHandler {
    final Tab1Fragment fragment;
    final int type;

    Tab1TaskListCallback(Tab1Fragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onError(IOException e) {
        // A failed request leaves taskList and paging as they were; it only updates the empty view
        // and ends the refresh indicator.
        fragment.updateEmptyView();
        fragment.stopRefreshing();
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            if (type == 3) {
                fragment.loadProgress.setVisibility(View.GONE);
            }
            // taskItems is shared across requests, so it is emptied first; otherwise rows from the
            // previous response would be copied again.
            fragment.taskItems.clear();
            // Only msg "2" counts as success; a missing key makes getString or getInt throw
            // JSONException, which the catch at the end swallows before the final view updates.
            if (result != null && result.getString("msg").equals("2") && result.getString("data") != null) {
                // For an append, if loadMode already covers totalCount there is nothing left to
                // fetch, e.g. totalCount 30 with loadMode 30 shows the end footer and sets
                // refreshing.
                if (result.getInt("totalCount") <= fragment.loadMode && type == 1) {
                    fragment.listView.finishLoadMoreNoData();
                    fragment.refreshing = true;
                } else {
                    JSONArray array = result.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        int k = 0;
                        // After a short page has set refreshing, an append skips the rows it
                        // already counted: loadMode 25, 10 rows returned and totalCount 30 give k
                        // = 5, so only rows 5 to 9 are added.
                        if (fragment.refreshing && type == 1) {
                            k = fragment.loadMode + array.length() - result.getInt
                                    ("totalCount");
                        }
                        for (int i = k; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            try {
                                // Entries whose packageName is installed are left out of taskItems
                                // but still count in array.length() for paging and loadMode; any
                                // exception while building one row drops only that row.
                                if (!fragment.isPackageInstalled(obj.optString("packageName"))) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("name", obj.opt("name"));
                                    map.put("statusMsg", obj.opt("statusMsg"));
                                    map.put("status", obj.opt("status"));
                                    map.put("taskStatus", obj.opt("taskStatus"));
                                    map.put("remain", obj.opt("remain"));
                                    map.put("typeId", obj.opt("typeId"));
                                    map.put("id", obj.opt("id"));
                                    map.put("money", obj.opt("money"));
                                    map.put("iconUrl", obj.opt("iconUrl"));
                                    map.put("introduce", obj.opt("introduce"));
                                    map.put("taskTypeName", obj.opt("taskTypeName"));
                                    map.put("taskTypeIconUrl", obj.opt("taskTypeIconUrl"));

                                    map.put("toDetail", obj.opt("toDetail"));
                                    fragment.taskItems.add(map);
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Paging follows the raw server count, not the rows kept: pageSize or more
                        // rows moves page on and clears refreshing, while fewer marks the end.
                        if(array.length() >= fragment.pageSize){
                            fragment.page += 1;
                            fragment.refreshing = false;
                        }else{
                            fragment.refreshing = true;
                            fragment.listView.finishLoadMoreNoData();
                        }

                        if(type == 1){
                            if (fragment.taskItems.size() > 0) {
                                // loadMode grows by the full array length whether or not any row
                                // survived filtering, so it stays equal to the server rows
                                // consumed and the overlap sum above stays right.
                                fragment.loadMode += array.length();
                                fragment.taskList.addAll(fragment.taskItems);
                                fragment.adapter.notifyDataSetChanged();
                                if (fragment.refreshing) {
                                    fragment.listView.finishLoadMoreNoData();
                                } else {
                                    fragment.listView.resetFooter();
                                }
                            } else {
                                fragment.loadMode += array.length();
                            }
                        }else if (type == 2){
                            // Replace modes set loadMode to this page's length instead of adding
                            // to it, because taskList is rebuilt from this response alone.
                            fragment.loadMode = array.length();
                            fragment.taskList.clear();
                            fragment.taskList.addAll(fragment.taskItems);
                            fragment.adapter.notifyDataSetChanged();
                            if (fragment.refreshing) {
                                fragment.listView.finishLoadMoreNoData();
                            } else {
                                fragment.listView.resetFooter();
                            }
                        }else if (type == 3){
                            fragment.listView.setVisibility(View.VISIBLE);
                            fragment.loadMode = array.length();
                            fragment.taskList.clear();
                            fragment.taskList.addAll(fragment.taskItems);
                            fragment.adapter.notifyDataSetChanged();
                            if(fragment.refreshing){
                                fragment.listView.finishLoadMoreNoData();
                            } else {
                                fragment.listView.resetFooter();
                            }
                        }
                    } else if (type != 1) {
                        // An empty replace leaves no rows, so the list is emptied and marks its end.
                        fragment.loadMode = 0;
                        fragment.taskList.clear();
                        fragment.adapter.notifyDataSetChanged();
                        fragment.refreshing = true;
                        fragment.listView.finishLoadMoreNoData();
                    }
                }
            } else if (result != null && result.getString("msg").equals("-10")) {
                // msg "-10" opens a titleless type-2 ResultDialog; its result callback and its
                // cancel listener, which a touch outside can trigger, both log the user out.
                ResultDialog dialog = new ResultDialog(fragment.getActivity(), "dialog",
                        new Tab1LogoutCallback(this));
                dialog.setOnCancelListener(new Tab1LogoutCancelListener(this));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage("该账号已在其他设备登录,点击重新登录");
                dialog.setType(2);
                dialog.setupView();
                dialog.show();
            }
        } catch (JSONException e) {
        }
        // Runs after success, after an unrecognised msg and after a swallowed JSONException, so
        // the empty view and refresh indicator are settled in each of those cases.
        fragment.updateEmptyView();
        fragment.stopRefreshing();
    }

}
