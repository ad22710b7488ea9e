/*
 * Handles the reply that loads the saved address. On msg "2" it decrypts the returned fields into
 * the activity's cached strings and copies each non-empty one into its view. On msg "-10" it opens
 * a ResultDialog saying the account is logged in on another device; both confirming and cancelling
 * it go to the login screen. The loading dialog is dismissed on every path, and a network error
 * does nothing more than that.
 */
package com.synoren.activity.more;

import android.view.Window;

import com.common.util.JsonResponseHandler;
import com.common.util.JsonUtil;
import com.common.util.ResultDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ShAddressLoadCallback extends JsonResponseHandler {

    ShAddressLoadCallback(ShAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(IOException arg0) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        return;
    }

    @Override
    public void onSuccess(JSONObject arg0) {
        try {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            // A null reply leaves retCode null, which matches neither branch, so nothing further
            // is shown.
            String retCode = null;
            if (arg0 != null) {
                retCode = arg0.getString("msg");
            }

            if ("2".equals(retCode)) {
                // Each cache field takes the JSON key named beside it: provinceName holds "name",
                // cityName "phoneNumber", streetName "address", postalArea "area" and districtName
                // "mailCode". ShAddressSaveListener compares the edits against these same fields
                // to detect an unchanged form.
                activity.provinceName = JsonUtil.getDecryptedString(arg0, "name");
                activity.cityName = JsonUtil.getDecryptedString(arg0, "phoneNumber");
                activity.streetName = JsonUtil.getDecryptedString(arg0, "address");
                activity.postalArea = JsonUtil.getDecryptedString(arg0, "area");
                activity.districtName = JsonUtil.getDecryptedString(arg0, "mailCode");

                if (activity.provinceName != null && activity.provinceName.length() > 0) {
                    activity.nameEdit.setText(activity.provinceName);
                }

                if (activity.cityName != null && activity.cityName.length() > 0) {
                    activity.phoneEdit.setText(activity.cityName);
                }

                if (activity.districtName != null && activity.districtName.length() > 0) {
                    activity.mailCodeEdit.setText(activity.districtName);
                }

                if (activity.streetName != null && activity.streetName.length() > 0) {
                    activity.addressEdit.setText(activity.streetName);
                }

                if (activity.postalArea != null && activity.postalArea.length() > 0) {
                    activity.areaTextView.setText(activity.postalArea);
                }
            } else if ("-10".equals(retCode)) {
                // Both listeners receive this callback and reach the activity through its activity
                // field.
                activity.resultDialog = new ResultDialog(activity, "dialog", new ShAddressLoginExpiredCallback(this));

                activity.resultDialog.setOnCancelListener(new ShAddressLoginExpiredOnCancelListener(this));
                activity.resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Touching outside the dialog cancels it, which also ends in logout through the
                // cancel listener.
                activity.resultDialog.setCanceledOnTouchOutside(true);
                activity.resultDialog.setMessage("该账号已在其他设备登录,点击重新登录");
                activity.resultDialog.setType(2);
                activity.resultDialog.setupView();
                activity.resultDialog.show();
            }
        } catch (JSONException ex) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        }
    }

    final ShAddressActivity activity;
}
