/*
 * Handles the server reply to the save request sent by SaveClickListener, reaching AlipayActivity
 * through owner.owner. Any reply that parses sets resultOk, which lets ConfirmClickListener return
 * the entered values. A msg of -50 shows the server's msgText in resultDialog, and other codes go
 * to showResult. Network and JSON errors show result -6.
 */
package com.synoren.activity.more;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.JsonResponseHandler;
import com.common.util.JsonUtil;

class SaveCallback extends JsonResponseHandler {
    final SaveClickListener owner;

    SaveCallback(SaveClickListener saveClickListener) {
        owner = saveClickListener;
    }

    public void onError(IOException e) {
        if (owner.owner.activity.resultDialog != null) {
            owner.owner.activity.resultDialog.dismiss();
        }
        owner.owner.activity.showResult(-6);
    }

    public void onSuccess(JSONObject object) {
        try {
            String msg = object.getString("msg");
            owner.owner.activity.resultOk = true;
            if (owner.owner.activity.resultDialog != null) {
                owner.owner.activity.resultDialog.dismiss();
            }
            if (msg != null) {
                // resultDialog was just dismissed above; for -50 it is set up again as type 2 with
                // the server text and shown.
                if (Integer.parseInt(msg) == -50) {
                    String text = JsonUtil.getString(object, "msgText");
                    owner.owner.activity.resultDialog.setType(2);
                    owner.owner.activity.resultDialog.setMessage(text);
                    owner.owner.activity.resultDialog.setupView();
                    owner.owner.activity.resultDialog.show();
                } else {
                    owner.owner.activity.showResult(Integer.parseInt(msg));
                }
            }
        } catch (JSONException e) {
            if (owner.owner.activity.resultDialog != null) {
                owner.owner.activity.resultDialog.dismiss();
            }
            owner.owner.activity.showResult(-6);
        }
    }
}
