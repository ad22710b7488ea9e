/*
 * Validates the Alipay account and name edits when save is clicked. When both are filled in,
 * something has changed and the network is up, it asks the user to confirm in a dialog whose
 * buttons hand off to SaveClickListener or DismissClickListener. Each failed check reports a
 * negative code through activity.showResult and stops.
 */
package com.synoren.activity.more;

import android.app.AlertDialog;
import android.view.View;

class AlipaySaveListener implements View.OnClickListener {

    AlipaySaveListener(AlipayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String accountStr = activity.accountEdit.getText().toString();
        if (accountStr.trim().equals("")) {
            activity.showResult(-4);
            return;
        }

        String nameStr = activity.nameEdit.getText().toString();
        if (nameStr.trim().equals("")) {
            activity.showResult(-5);
            return;
        }

        // The save counts as unchanged only when both values match the stored payAccount and
        // payName, so editing either one lets it go ahead with code -11 skipped.
        if (activity.payAccount.equals(accountStr) && activity.payName.equals(nameStr)) {
            activity.showResult(-11);
            return;
        }

        if (activity.networkUtil.isNetworkAvailable()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(android.R.drawable.ic_dialog_info);
                // The prompt reads the account edit again when the dialog is built, so it names
                // the value the user is about to confirm.
                builder.setMessage("您确定设置为" + activity.accountEdit.getText().toString() + " 申请兑换后将无法修改!");
                builder.setTitle("提示");

                builder.setPositiveButton("确认", new SaveClickListener(this));
                builder.setNegativeButton("取消", new DismissClickListener(this));

                builder.create().show();
            } catch (Exception e) {
            }
        } else {
            activity.showResult(-7);
        }
    }

    AlipayActivity activity;
}
