/*
 * Shows a stock response as a raw toast: the whole JSON text on success, or the exception text on
 * a network error. The stack trace is printed in either failure case, and no activity state
 * changes.
 */
package com.synoren.activity.more;

import com.common.util.JsonResponseHandler;
import com.synoren.util.ToastUtils;

import java.io.IOException;

import org.json.JSONObject;

class SelectStockResponseCallback extends JsonResponseHandler {

    SelectStockResponseCallback(SelectStockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(IOException error) {
        error.printStackTrace();
        ToastUtils.show(activity, error.toString());
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            ToastUtils.show(activity, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(activity, e.toString());
        }
    }

    private SelectStockActivity activity;
}
