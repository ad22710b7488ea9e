package com.synoren.activity.common;

import android.view.Window;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback extends JsonResponseHandler {
    final IdentifyCodeActivity activity;

    LoginResponseCallback(IdentifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(IOException e) {
    }

    @Override
    public void onSuccess(final JSONObject response) {
        try {
            String result = response.getString("msg");
            if (result != null) {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.cancel();
                }
                if (result.equals("2")) {
                    activity.showStatus(4);
                } else if (result.equals("-10")) { // 账号已在其他设备登录
                    activity.resultDialog = new ResultDialog(
                            activity, "dialog", new ForceLogoutListener(this));
                    activity.resultDialog.setOnCancelListener(new ForceLogoutCancelListener(this));
                    activity.resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.resultDialog.setCanceledOnTouchOutside(true);
                    activity.resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    activity.resultDialog.setType(2);
                    activity.resultDialog.setupView();
                    activity.resultDialog.show();
                } else if (result.equals("-1")) {
                    activity.showStatus(2);
                } else if (result.equals("-2")) {
                    activity.showStatus(2);
                } else {
                    activity.showStatus(2);
                }
            }
        } catch (JSONException e) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.cancel();
            }
        }
    }
}
