package com.synoren.activity.common;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
		final MoreWebViewActivity activity;

		QqShareListener(MoreWebViewActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel() {
			Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(UiError arg0) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object arg0) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		}
	}
