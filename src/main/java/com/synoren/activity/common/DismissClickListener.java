package com.synoren.activity.common;

import android.content.DialogInterface;

/**
 * 关闭弹出框
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final IdentifyCodeActivity activity;
	
	DismissClickListener(IdentifyCodeActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
