/*
 * On a click, returns the entered account and name to the caller with result code 1 and closes
 * AlipayActivity. The two extras are added only when resultOk is set; otherwise an empty intent
 * goes back.
 */
package com.synoren.activity.more;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AlipayActivity activity;

    ConfirmClickListener(AlipayActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        Intent it = new Intent();
        if (activity.resultOk) {
            it.putExtra("pacct", activity.accountEdit.getText()
                    .toString());
            it.putExtra("pname", activity.nameEdit.getText()
                    .toString());
        }
        activity.setResult(1, it);
        activity.finish();
    }
}
