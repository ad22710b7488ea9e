package com.synoren.activity.common;

import android.content.Intent;
import android.widget.Toast;

import com.common.util.CryptoUtil;
import com.common.util.DebugLog;
import com.common.util.JsonResponseHandler;
import com.synoren.activity.MainFragementActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class IdentifyResultCallback2 extends JsonResponseHandler {
    final IdentifyCodeActivity activity;

    IdentifyResultCallback2(IdentifyCodeActivity activity) {
        this.activity = activity;
    }

    public void onError(final IOException e) {
        Toast.makeText(activity, "请求异常，请稍后重试。", Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(final JSONObject response) {
        if (response != null && response.length() > 0) {
            try {
                if (response.getString("msg") != null
                        && response.getString("msg").equals("-20")) {
                    Toast.makeText(activity, "用户状态异常", Toast.LENGTH_SHORT).show();
                    return;
                } else if (response.getString("msg") != null
                        && response.getString("msg").equals("-2")) {
                    Toast.makeText(activity, "未知异常", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                activity.inviteCode = response.getString("ivcode");
                try {
                    activity.accountStore.insertUserLog(activity.account, CryptoUtil.md5(activity.password), activity.password, response.getString("userKey"));
                } catch (Exception e) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.debug("IdentifyCodeActivity", e.getMessage());
                    }
                }
                Intent myintent = new Intent();
                myintent.putExtra("name", activity.account);
                myintent.putExtra("msg", "您目前总收益为0元.");
                myintent.putExtra("ivcode", activity.inviteCode);
                myintent.putExtra("toTech", "1");
                // 关闭登陆页面
                activity.sendBroadcast(new Intent("closelogin"));
                myintent.setClass(activity, MainFragementActivity.class);
                activity.startActivity(myintent);
                activity.finish();
            } catch (JSONException e) {
            }
        } else {
            Toast.makeText(activity, "请求异常，登陆失败。", Toast.LENGTH_SHORT).show();
        }
    }
}
