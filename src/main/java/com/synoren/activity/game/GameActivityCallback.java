/*
 * Turns the game list reply into GameActivity's views. A reply whose msg is "-10" opens a re-login
 * dialog. Only msg "2" fills the notice, the score and the grid; any other reply is ignored. The
 * grid reads activity.items, which onSuccess rebuilds and onItemClick indexes by position, so both
 * see the same list. Confirming or cancelling the dialog both end in onResult, which logs the user
 * out and returns to the login screen.
 */
package com.synoren.activity.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.common.util.ActivityStack;
import com.common.util.JsonResponseHandler;
import com.common.util.ResultCallback;
import com.common.util.ResultDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

/**
 * GameActivity的游戏列表: 提示文字、积分和游戏名称网格, 点击打开游戏页面; 失败时显示错误图层;
 * 账号在其他设备登录时(-10)提示重新登录, 确认或取消都清除登录信息并打开登录界面
 */
class GameActivityCallback extends JsonResponseHandler
        implements AdapterView.OnItemClickListener, ResultCallback, DialogInterface.OnCancelListener {
    final GameActivity activity;

    GameActivityCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // The "-10" check comes first and returns, so such a reply never reaches the list
            // code. A missing msg throws a JSONException, which is caught below.
            if (json != null && json.getString("msg").equals("-10")) {
                ResultDialog dialog = new ResultDialog(activity, "dialog", this);
                dialog.setOnCancelListener(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A tap outside the dialog cancels it, and onCancel treats a cancel like a
                // confirm, so every way of leaving the dialog logs the user out.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage("该账号已在其他设备登录,点击重新登录");
                dialog.setType(2);
                dialog.setupView();
                dialog.show();
                return;
            }
            // A null json gets past the check above and ends here.
            if (json == null || !json.getString("msg").equals("2")) {
                return;
            }
            if (json.has("mstTxt")) {
                activity.notificationView.setVisibility(View.VISIBLE);
                activity.notificationView.setText(json.getString("mstTxt"));
            }
            activity.scoreView.setText("" + json.getInt("score"));
            JSONArray data = json.getJSONArray("data");
            // items is cleared before it is refilled. A JSONException part-way through leaves it
            // partly filled, while the grid keeps its earlier adapter.
            activity.items.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                HashMap map = new HashMap();
                map.put("imgUrl", item.get("imgUrl"));
                map.put("link", item.get("link"));
                map.put("name", item.get("name"));
                activity.items.add(map);
            }
            // Only "name" is bound to the cell; imgUrl is stored in each row but this adapter does
            // not show it.
            activity.gameGrid.setAdapter(new SimpleAdapter(activity, activity.items, R.layout.game_grid_item,
                    new String[] {"name"}, new int[] {R.id.game_grid_tv}));
            activity.gameGrid.setOnItemClickListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(IOException e) {
        // A failure hides the list and the tips image and shows the error layout; nothing else is
        // reset.
        activity.gameLayout.setVisibility(View.GONE);
        activity.tipsImage.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) activity.items.get(position);
        Intent intent = new Intent(activity, GameWebActivity.class);
        intent.putExtra("link", item.get("link").toString());
        intent.putExtra("name", item.get("name").toString());
        activity.startActivity(intent);
    }

    @Override
    public void onResult(String result) {
        // Local login data is cleared before the login screen starts. finishAll runs right after
        // startActivity, before the new screen is created, so it closes only the screens already
        // in the stack.
        activity.gameHelper.clearUserLog();
        MainFragementActivity.userName = "";
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        ActivityStack.getInstance().finishAll();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling takes the same logout path as confirming.
        onResult(null);
    }
}
