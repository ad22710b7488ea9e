package com.synoren.activity.game;

import android.view.View;
import android.widget.SimpleAdapter;

import com.common.util.JsonResponseHandler;
import com.synoren.activity.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GameActivity的游戏列表: 提示文字、积分和游戏名称网格; 失败时显示错误图层
 */
class GameActivityCallback extends JsonResponseHandler {
    final GameActivity activity;

    GameActivityCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (json == null || !json.getString("msg").equals("2")) {
                return;
            }
            if (json.has("mstTxt")) {
                activity.notificationView.setVisibility(View.VISIBLE);
                activity.notificationView.setText(json.getString("mstTxt"));
            }
            activity.scoreView.setText("" + json.getInt("score"));
            JSONArray data = json.getJSONArray("data");
            activity.items.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                HashMap map = new HashMap();
                map.put("imgUrl", item.get("imgUrl"));
                map.put("link", item.get("link"));
                map.put("name", item.get("name"));
                activity.items.add(map);
            }
            activity.gameGrid.setAdapter(new SimpleAdapter(activity, activity.items, R.layout.game_grid_item,
                    new String[] {"name"}, new int[] {R.id.game_grid_tv}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(IOException e) {
        activity.gameLayout.setVisibility(View.GONE);
        activity.tipsImage.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
