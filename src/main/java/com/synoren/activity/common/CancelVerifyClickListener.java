package com.synoren.activity.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/**
 * 取消验证监听
 */
class CancelVerifyClickListener implements View.OnClickListener {
    final IdentifyCodeActivity activity;
	
	CancelVerifyClickListener(IdentifyCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// 提示图片
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// 信息
		builder.setMessage("您确定要放弃本次验证操作吗?");
		// 提示
		builder.setTitle("提示");
		// 确定
		builder.setPositiveButton("确认",
                new CancelVerifyConfirmListener(this));
		// 取消
		builder.setNegativeButton("取消", new CancelVerifyDismissListener(this));

		// 创建Dialog
		Dialog dialog = builder.create();
		// 显示
		dialog.show();
	}
}
