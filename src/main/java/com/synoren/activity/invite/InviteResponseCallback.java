/*
 * Handles the invite-summary reply for FragmentInvite. A msg of 2 copies the three rewards, their
 * sum, the inMoney value and the invite count into the fragment. It then saves them as one
 * '#'-joined string under invitRecord in recordStore and refreshes the views. A msg of -10 shows a
 * forced-logout dialog. Any other msg, a null result, a JSON error and a network error all fall
 * back to loadLocalRecord.
 */
package com.synoren.activity.invite;

import android.view.Window;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

class InviteResponseCallback extends JsonResponseHandler{
    final FragmentInvite fragment;

    InviteResponseCallback(FragmentInvite fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(IOException e) {
        fragment.errorState = 2;
        fragment.loadLocalRecord();
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            if (result != null) {
                // msg must be a JSON integer; a missing key throws JSONException and so ends in
                // loadLocalRecord.
                Integer msg = (Integer)result.get("msg");
                if ( msg == 2 ) {
                    // optInt turns any missing reward into 0, so these never throw, unlike inMoney
                    // and inCount below.
                    fragment.rewardPoints1 = result.optInt("invit7", 0);
                    fragment.rewardPoints2 =result.optInt("invit30", 0);
                    fragment.rewardPoints3 = result.optInt("invit90", 0);
                    // Example: rewards 5, 10 and 20 give yqMoney "35".
                    fragment.yqMoney = "" + (fragment.rewardPoints1 + fragment.rewardPoints2 + fragment.rewardPoints3);
                    fragment.recordedInviteCode = (String)result.get("inMoney");
                    fragment.inviteCount = (Integer)result.get("inCount");
                    // Any earlier record is deleted before the new one is saved under the same
                    // key.
                    if (fragment.recordStore.get("invitRecord") != null) {
                        fragment.recordStore.delete("invitRecord");
                    }
                    // Example: inMoney ABC, inCount 3 and rewards 5, 10, 20 give ABC#3#5#10#20#35.
                    String invitRecord = fragment.recordedInviteCode+"#"+fragment.inviteCount+"#"+fragment.rewardPoints1 + "#" + fragment.rewardPoints2 + "#" + fragment.rewardPoints3 + "#" + fragment.yqMoney;
                    fragment.recordStore.save("invitRecord", invitRecord, 0, 0.0f);
                    fragment.refreshViews();
                }
                else if ( msg == -10 ) {
                    ResultDialog resultDialog = new ResultDialog(fragment, "dialog", new ForceLogoutConfirmCallback(this));
                    resultDialog.setOnCancelListener(new ForceLogoutCancelListener(this));
                    resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Touching outside does not dismiss it, so only a confirm or a back-key cancel
                    // closes it, and both lead to logout handlers.
                    resultDialog.setCanceledOnTouchOutside(false);
                    resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                    resultDialog.setType(2);
                    resultDialog.setupView();
                    resultDialog.show();
                }
                else {
                    fragment.loadLocalRecord();
                }
            }
            else {
                fragment.loadLocalRecord();
            }
            // Reached after every branch that did not throw, including -10, so errorState is 2
            // once any reply has been handled.
            fragment.errorState = 2;
        } catch (JSONException e) {
            fragment.errorState = 2;
            fragment.loadLocalRecord();
        }
    }
}
