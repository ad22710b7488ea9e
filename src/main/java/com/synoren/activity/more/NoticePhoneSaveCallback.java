/*
 * Handles the server reply to the notice-phone save request sent by NoticePhoneSaveListener. It
 * dismisses the loading dialog that the listener showed and reports the outcome through
 * activity.showResult. A network failure or a reply without a readable "msg" maps to code -6;
 * otherwise the "msg" value is parsed as an integer and passed on unchanged.
 */
package com.synoren.activity.more;

import com.common.util.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class NoticePhoneSaveCallback extends JsonResponseHandler {

    NoticePhoneSaveCallback(NoticePhoneSaveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(IOException arg0) {
        if (listener.activity.loadingDialog != null) {
            listener.activity.loadingDialog.dismiss();
        }
        listener.activity.showResult(-6);
        return;
    }

    @Override
    public void onSuccess(JSONObject arg0) {
        try {
            String ret = arg0.getString("msg");
            if (listener.activity.loadingDialog != null) {
                listener.activity.loadingDialog.dismiss();
            }

            if (ret != null) {
                listener.activity.showResult(Integer.parseInt(ret));
            }

            return;
        } catch (JSONException ex) {
            if (listener.activity.loadingDialog != null) {
                listener.activity.loadingDialog.dismiss();
            }
            listener.activity.showResult(-6);
            return;
        }
    }

    private NoticePhoneSaveListener listener;
}
