/*
 * Finishes GuideSettingActivity with result code 1 and an empty lchgset extra when the pager
 * adapter reports start.
 */
package com.synoren.activity.guide;

import android.content.Intent;

import com.common.guide.OnStartListener;

class GuideSettingCallback implements OnStartListener {
    final GuideSettingActivity activity;

    GuideSettingCallback(GuideSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Intent intent = new Intent();
        intent.putExtra("lchgset", "");
        // The result must be set before finish for the caller to receive it.
        activity.setResult(1, intent);
        activity.finish();
    }
}
