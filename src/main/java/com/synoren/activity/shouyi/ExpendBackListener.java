/*
 * Handles the back text on the expandable list screen, returning the account name under result
 * code 3 before finishing.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;
import android.view.View;

//点击返回按钮的调用
class ExpendBackListener implements View.OnClickListener {
    final ShouyiToActExpendActivity activity;

    ExpendBackListener(ShouyiToActExpendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("name", activity.actName);
        activity.setResult(3, intent);
        activity.finish();
    }
}
