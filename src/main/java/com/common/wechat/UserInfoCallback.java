/*
 * Handles the reply of the user-info request started by UserInfoFetcher. On success it rebuilds
 * the reply into a profile JSON object that also carries the token, openid and expiry the fetcher
 * passed in, sends it as a String in Message.obj to the caller's Handler, and saves the same
 * string in the owner's shared preferences. On a network error the handler gets the string
 * "failed" instead.
 */
package com.common.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.util.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONObject;

class UserInfoCallback extends JsonResponseHandler {

    /**
     * Supplies the Context used for the preferences write.
     */
    final UserInfoFetcher owner;
    final String accessToken;
    final String openId;
    final String expiresIn;
    final Handler handler;

    UserInfoCallback(UserInfoFetcher owner, String accessToken, String openId, String expiresIn, Handler handler) {
        super();
        this.owner = owner;
        this.accessToken = accessToken;
        this.openId = openId;
        this.expiresIn = expiresIn;
        this.handler = handler;
    }

    /**
     * Logs the failure and sends "failed" to the handler.
     */
    @Override
    public void onError(IOException failure) {
        Log.d(UserInfoFetcher.TAG, "exception");
        if (failure != null) {
            failure.printStackTrace();
        }
        Message message = new Message();
        message.obj = "failed";
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(JSONObject result) {

        JSONObject userInfo = new JSONObject();
        // Stays "failed" if any step below throws, and that value is then both sent and stored.
        String info = "failed";

        try {
            userInfo.put("access_token", accessToken);
            userInfo.put("openid", openId);
            userInfo.put("nickname", result.optString("nickname"));
            userInfo.put("brief", "");
            // A sex value of 1 maps to the first label; any other value, a missing key included,
            // maps to the second.
            userInfo.put("gender", result.optInt("sex") == 1 ? "男" : "女");
            String icon = result.optString("headimgurl");
            String[] icons = {"", ""};
            if (icon != null && !icon.equals("")) {
                icons = new String[2];
                String prefixUrl = icon.substring(0, icon.lastIndexOf("/"));
                icons[0] = prefixUrl + "/46";
                icons[1] = prefixUrl + "/132";
            }
            userInfo.put("icon_50", icons[0]);
            userInfo.put("icon_180", icons[1]);
            userInfo.put("expires_in", expiresIn);
            userInfo.put("login_time", System.currentTimeMillis());
            userInfo.put("unionid", result.optString("unionid"));

            info = userInfo.toString();
        } catch (Exception e) {
        }

        Message message = new Message();
        message.obj = info;
        handler.sendMessage(message);

        // The store under "platform0" happens after the message is sent and uses commit, so it
        // writes synchronously on the calling thread.
        SharedPreferences prefs = owner.context.getSharedPreferences("platforms", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("platform0", info);
        editor.commit();
    }
}
