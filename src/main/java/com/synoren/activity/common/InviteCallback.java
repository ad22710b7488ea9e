package com.synoren.activity.common;

import android.view.Window;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

class InviteCallback extends JsonResponseHandler {
    final MoreWebViewActivity activity;

    InviteCallback(MoreWebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        int i;
        int i2;
        int i3;
        if (jsonObject != null) {
            try {
                if ((Integer) jsonObject.get("msg") == 2) {
                    i3 = Integer.valueOf(jsonObject.optInt("invit7", 0)).intValue();
                    i2 = Integer.valueOf(jsonObject.optInt("invit30", 0)).intValue();
                    i = Integer.valueOf(jsonObject.optInt("invit90", 0)).intValue();
                    activity.shareText = "" + (i3 + i2 + i);
                    return;
                }
                if ((Integer) jsonObject.get("msg") == -10) {
                    ResultDialog resultDialog = new ResultDialog(activity, "dialog", new LogoutCallback(this));
                    resultDialog.setOnCancelListener(new CancelLoginListener(this));
                    resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    resultDialog.setCanceledOnTouchOutside(false);
                    resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    resultDialog.setType(2);
                    resultDialog.setupView();
                    resultDialog.show();
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onError(IOException ioException) {
    }
}
