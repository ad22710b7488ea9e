/*
 * Handles the reply to the address save request sent by ShAddressSaveListener. The "msg" value is
 * parsed as an integer and passed to activity.showResult. A network error or a missing "msg"
 * dismisses the loading dialog and reports -6, and the JSON error is also logged under the
 * ShAddressActivity tag.
 */
package com.synoren.activity.more;

import android.util.Log;

import com.common.util.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ShAddressSaveCallback extends JsonResponseHandler {

    ShAddressSaveCallback(ShAddressSaveListener listener) {
        super();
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
            if (ret != null) {
                listener.activity.showResult(Integer.parseInt(ret));
            }

        } catch (JSONException ex) {
            Log.e("ShAddressActivity", ex.getMessage());
            if (listener.activity.loadingDialog != null) {
                listener.activity.loadingDialog.dismiss();
            }
            listener.activity.showResult(-6);
            return;
        }
    }

    private ShAddressSaveListener listener;
}
