/*
 * Validates the address form. If something changed and the network is up, it shows the loading
 * dialog and posts the encrypted fields with the stored credentials, and ShAddressSaveCallback
 * handles the reply. The checks run in a fixed order, so only the first empty field is reported.
 */
package com.synoren.activity.more;

import android.view.View;

import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NumberUtils;

import java.util.HashMap;
import java.util.Map;

class ShAddressSaveListener implements View.OnClickListener {

    ShAddressSaveListener(ShAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Input made only of whitespace counts as empty. The codes are -3 for name, -4 for phone,
        // -5 for address, -8 for area and -9 for mail code.
        if (activity.nameEdit.getText().toString().trim().equals("")) {
            activity.showResult(-3);
            return;
        }

        if (activity.phoneEdit.getText().toString().trim().equals("")) {
            activity.showResult(-4);
            return;
        }

        if (activity.addressEdit.getText().toString().trim().equals("")) {
            activity.showResult(-5);
            return;
        }

        if (activity.areaTextView.getText().toString().trim().equals("")) {
            activity.showResult(-8);
            return;
        }

        if (activity.mailCodeEdit.getText().toString().trim().equals("")) {
            activity.showResult(-9);
            return;
        }

        // The form counts as unchanged only when all five untrimmed values equal the copies cached
        // by ShAddressLoadCallback; then 3 is reported and nothing is sent. A null cache never
        // equals the text, so the save goes ahead if those values were never loaded.
        if (activity.nameEdit.getText().toString().equals(activity.provinceName) && activity.phoneEdit.getText().toString().equals(activity.cityName)
            && activity.mailCodeEdit.getText().toString().equals(activity.districtName) && activity.addressEdit.getText().toString().equals(activity.streetName)
            && activity.areaTextView.getText().toString().equals(activity.postalArea)) {
            activity.showResult(3);
            return;
        }

        if (activity.networkUtils.isNetworkAvailable()) {
            activity.loadingDialog.setMessage("正在保存..");
            activity.loadingDialog.setType(1);
            activity.loadingDialog.setupView();
            activity.loadingDialog.show();

            // Unlike the notice-phone save, the account is looked up with null. Indices 0, 1 and 3
            // give the account (sent encrypted), the pwd and the userkey.
            String account[] = activity.storageHelper.getAccountInfo(null);

            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("account", CryptoUtil.encrypt(account[0]));
                params.put("pwd", account[1]);
                params.put("userkey", account[3]);

                // A field is sent only if it is non-empty and NumberUtils.hasXSS returns false for
                // it. A value that fails this check is left out of the request without any
                // message, while the other fields are still sent.
                if (!activity.nameEdit.getText().toString().equals("") && !NumberUtils.hasXSS(activity.nameEdit.getText().toString())) {
                    params.put("name", CryptoUtil.encrypt(activity.nameEdit.getText().toString()));
                }

                if (!activity.phoneEdit.getText().toString().equals("") && !NumberUtils.hasXSS(activity.phoneEdit.getText().toString())) {
                    params.put("phoneNumber", CryptoUtil.encrypt(activity.phoneEdit.getText().toString()));
                }
                if (!activity.addressEdit.getText().toString().equals("") && !NumberUtils.hasXSS(activity.addressEdit.getText().toString())) {
                    params.put("address", CryptoUtil.encrypt(activity.addressEdit.getText().toString()));
                }
                if (!activity.mailCodeEdit.getText().toString().equals("") && !NumberUtils.hasXSS(activity.mailCodeEdit.getText().toString())) {
                    params.put("mailcode", CryptoUtil.encrypt(activity.mailCodeEdit.getText().toString()));
                }
                if (!activity.areaTextView.getText().toString().equals("") && !NumberUtils.hasXSS(activity.areaTextView.getText().toString())) {
                    params.put("area", CryptoUtil.encrypt(activity.areaTextView.getText().toString()));
                }

                HttpClient2.post("http://service.app.example/api?act=upuser", true, params, new ShAddressSaveCallback(this));
            } catch (Exception ex) {
            }

            return;
        } else {
            activity.showResult(-7);
            return;
        }
    }

    final ShAddressActivity activity;
}
