/*
 * Handles the JSON reply to the notice-list request for GongGaoActivity. A msg of "2" means
 * success: the data array is turned into title/url/type maps, stored in activity.items, and bound
 * to the list through a new NoticeAdapter with an item click listener. A msg of "-10" shows a
 * ResultDialog saying the account is signed in on another device, with LogoutCallback4 and
 * LogoutCancelListener4 as its handlers. Any other msg leaves the screen as it is.
 */
package com.synoren.activity.more;

import android.view.Window;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

class GongGaoCallback extends JsonResponseHandler {
    final GongGaoActivity activity;

    GongGaoCallback(GongGaoActivity a) {
        activity = a;
    }

    /**
     * Network failures are ignored, so the list simply stays as it was.
     */
    public void onError(IOException ioe) {

    }

    public void onSuccess(JSONObject object) {

        JSONArray array = null;
        try {
            // getString throws JSONException when "msg" is absent, and the catch below prints it.
            if ((object != null) && object.getString("msg").equals("2") && (object.getString("data") != null)) {

                array = object.getJSONArray("data");
                // The list is rebuilt from scratch on each success, replacing any earlier items
                // and adapter.
                activity.items = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("title", obj.get("title"));
                    item.put("url", obj.get("url"));
                    item.put("type", obj.get("type"));
                    activity.items.add(item);
                }

                activity.adapter = new NoticeAdapter(activity, activity.items);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.setOnItemClickListener(new NoticeItemClickListener(this));

            } else if ((object != null) && object.getString("msg").equals("-10")) {

                ResultDialog dialog = new ResultDialog(activity,
                        "dialog",
                        new LogoutCallback4(this));
                dialog.setOnCancelListener(new LogoutCancelListener4(this));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Touching outside the dialog cancels it, which runs LogoutCancelListener4 rather
                // than the result callback.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage("该账号已在其他设备登录,点击重新登录");
                dialog.setType(2);
                dialog.setupView();
                dialog.show();

            } else if ((object != null) && object.getString("msg").equals("-2")) {

            }

        } catch (JSONException e) {
            // A malformed reply is only printed, and the screen is left unchanged.
            e.printStackTrace();
        }

    }
}
