/*
 * optString gives an empty string when "message" is absent, so only a non-empty message opens the
 * dialog. Malformed JSON and IO failures show nothing.
 */
package com.synoren.activity.invite;

import com.common.util.StringHttpHandler;
import com.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Reply to FragmentInvitation's share report (act=share): a "message" (the reward for sharing) is
 * shown in the gift dialog.
 */
class ShareResultCallback extends StringHttpHandler {
    final FragmentInvitation fragment;

    ShareResultCallback(FragmentInvitation fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // A missing or empty message is treated the same, and nothing is shown.
            String message = new JSONObject(response).optString("message");
            if (!StringUtils.isEmpty(message)) {
                fragment.showMessageDialog(message);
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onFailure(IOException ioException) {
    }
}
