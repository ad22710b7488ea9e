/*
 * Receives the response to the install report sent by SplashActivity and ignores both success and
 * error, so the upload never changes the launch flow.
 */
package com.synoren.activity.guide;

import com.common.util.JsonResponseHandler;

import java.io.IOException;

import org.json.JSONObject;

class InstallReportCallback extends JsonResponseHandler {
    final SplashActivity activity;

    InstallReportCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
    }

    @Override
    public void onError(IOException e) {

    }
}
