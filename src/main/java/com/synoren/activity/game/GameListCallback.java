package com.synoren.activity.game;

import android.view.View;
import android.view.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

class GameListCallback extends JsonResponseHandler {
    final GameFragment fragment;

    GameListCallback(GameFragment gameFragment) {
        this.fragment = gameFragment;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.getString("msg").equals("2") && jsonObject.has("mstTxt")) {
                if (jsonObject != null && jsonObject.getString("msg").equals("2") && jsonObject.getString("mstTxt") != null) {
                    this.fragment.notificationText.setVisibility(View.VISIBLE);
                    this.fragment.notificationText.setText("" + jsonObject.getString("mstTxt"));
                } else {
                    this.fragment.notificationText.setVisibility(View.GONE);
                }
            }
            if (jsonObject != null && jsonObject.getString("msg").equals("2") && jsonObject.getInt("score") >= 0) {
                this.fragment.score = jsonObject.getInt("score");
                this.fragment.scoreText.setText("" + this.fragment.score);
            }
            if (jsonObject != null && jsonObject.getString("msg").equals("2") && jsonObject.getString("data") != null) {
                this.fragment.gameList = new ArrayList();
                JSONArray dataArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject item = dataArray.getJSONObject(i);
                    HashMap hashMap = new HashMap();
                    hashMap.put("imgUrl", item.get("imgUrl"));
                    hashMap.put("link", item.get("link"));
                    hashMap.put("name", item.get("name"));
                    this.fragment.gameList.add(hashMap);
                }
                this.fragment.adapter = new GameGridAdapter(this.fragment, this.fragment.gameList);
                this.fragment.gridView.setAdapter(this.fragment.adapter);
                this.fragment.scrollView.smoothScrollTo(0, 10);
                this.fragment.gridView.setOnItemClickListener(new GameItemClickListener(this));
            } else if (jsonObject != null && jsonObject.getString("msg").equals("-10")) {
                ResultDialog resultDialog = new ResultDialog(this.fragment.getActivity(), "dialog", new GameLogoutCallback(this));
                resultDialog.setOnCancelListener(new LoginCancelListener(this));
                resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                resultDialog.setCanceledOnTouchOutside(true);
                resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                resultDialog.setType(2);
                resultDialog.setupView();
                resultDialog.show();
            } else if (jsonObject != null) {
                jsonObject.getString("msg").equals("-2");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(IOException ioException) {
        this.fragment.contentLayout.setVisibility(View.GONE);
        this.fragment.tipsImage.setVisibility(View.GONE);
        this.fragment.errorLayout.setVisibility(View.VISIBLE);
    }
}
