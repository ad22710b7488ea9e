/*
 * Handles the server response for the pending-activation list. On an I/O error or a failure it
 * binds a fresh adapter over whatever dataList holds and shows the toast saying there are no
 * records pending activation. On success it either opens a re-login dialog when msg is "-10", or
 * turns each element of the "data" array into a map. Those maps use the camelCase keys the adapter
 * reads and are appended to activity.dataList. The adapter is always rebound after this.
 */
package com.synoren.activity.shouyi;

import android.view.Window;
import android.widget.Toast;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class ActiveListCallback extends JsonResponseHandler {
	final ShouyiToActiveListActivity activity;
	ActiveListCallback(ShouyiToActiveListActivity shouyiToActiveListActivity) {
		super();
		this.activity = shouyiToActiveListActivity;
	}
	@Override
	public void onError(IOException paramIOException) {
		ActiveListAdapter localActiveListAdapter = new ActiveListAdapter(activity, activity);
		activity.listView.setAdapter(localActiveListAdapter);
		Toast.makeText(activity, "没有待激活记录", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onFailure(String paramString) {
		ActiveListAdapter localActiveListAdapter = new ActiveListAdapter(activity, activity);
		activity.listView.setAdapter(localActiveListAdapter);
		Toast.makeText(activity, "没有待激活记录", Toast.LENGTH_LONG).show();
	}
	@Override
	public void onSuccess(JSONObject paramJSONObject) {
		try {
			if (paramJSONObject != null) {
				// getString throws if "msg" is absent, which jumps to the empty catch and skips
				// all parsing.
				if (paramJSONObject.getString("msg").equals("-10")) {
					// The dialog's result callback and its cancel listener both clear the account
					// and go to the login screen, so every way out of it logs the user out.
					ResultDialog localResultDialog = new ResultDialog(activity, "dialog",new ActiveListLogoutCallback(this));
					localResultDialog.setOnCancelListener(new ActiveListLogoutOnCancelListener(this));
					// The title feature must be requested before the dialog's view is set up.
					localResultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Touching outside does not dismiss the dialog, so it can be left only through
					// its result or a cancel such as the back key.
					localResultDialog.setCanceledOnTouchOutside(false);
					localResultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
					localResultDialog.setType(2);
					// Called after the message and type are set, so the view is built with them.
					localResultDialog.setupView();
					localResultDialog.show();

				} else if (paramJSONObject.getString("data") != null) {
					JSONArray localJSONArray = paramJSONObject.getJSONArray("data");
					if ((localJSONArray != null) && (localJSONArray.length() > 0)) {
						for (int i = 0; i < localJSONArray.length(); i++) {
							JSONObject localJSONObject = localJSONArray.getJSONObject(i);
							// Snake_case response fields are renamed here, for example act_num to
							// actNum and create_time to createTime, to match the keys
							// ActiveListAdapter reads.
							HashMap<String, Object> localHashMap = new HashMap<String, Object>();
							localHashMap.put("type", localJSONObject.get("type"));
							localHashMap.put("actNum",localJSONObject.get("act_num"));
							localHashMap.put("createTime",localJSONObject.get("create_time"));
							localHashMap.put("status",localJSONObject.get("status"));
							localHashMap.put("text",localJSONObject.get("text"));
							localHashMap.put("typeText",localJSONObject.get("typeText"));
							// Appends to the shared list rather than replacing it.
							activity.dataList.add(localHashMap);
						}
					}
				}
			}
		} catch (Exception localException) {
		}
		// Reached after normal parsing and also after any exception swallowed above, so the list
		// is rebound in every case.
		ActiveListAdapter localActiveListAdapter = new ActiveListAdapter(this.activity, this.activity);
		activity.listView.setAdapter(localActiveListAdapter);
		if (activity.dataList.size() <= 0)
			Toast.makeText(activity, "没有待激活记录", Toast.LENGTH_LONG).show();
	}
}
