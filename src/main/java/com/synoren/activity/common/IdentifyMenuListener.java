package com.synoren.activity.common;

import com.common.util.ResultCallback;
import com.synoren.activity.R;

class IdentifyMenuListener implements ResultCallback {
    final IdentifyCodeActivity activity;

    IdentifyMenuListener(IdentifyCodeActivity activity) {
        this.activity = activity;
    }

    public void onResult(final String menu) {
        if (menu.indexOf("-i") > -1) {
            switch (Integer.parseInt(menu.split("-")[0])) {
                case R.id.ivcle:
                    activity.finish();
                    break;
                case R.id.ivgo:
                    activity.resultDialog.dismiss();
                    activity.finish();
            }
        }
    }
}
