/*
 * Click handler shared by the five banner images of ShouyiFragment: it picks the link matching the
 * clicked view's id and opens it in FullScreenWebViewActivity under the "url" extra.
 */
package com.synoren.activity.shouyi;

import android.content.Intent;
import android.view.View;

import com.synoren.activity.R;
import com.synoren.lock.FullScreenWebViewActivity;

// 定义一个公告栏的公告栏监听器
	class NoticeClickListener implements View.OnClickListener {
		final ShouyiFragment owner;

		NoticeClickListener(ShouyiFragment shouyiFragment) {
			this.owner = shouyiFragment;
		}

		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent();
			// The id decides which of notifyLink1 to notifyLink5 is sent; applyServerData fills
			// each field from the noticeList entry with the matching display order, so before that
			// the extra carries null.
			int resId = v.getId();
			switch (resId) {
			case R.id.iv_notify1:
				intent2.putExtra("url", owner.notifyLink1);
				intent2.setClass(owner.getContext(),
						FullScreenWebViewActivity.class);
				owner.getContext().startActivity(intent2);
				break;
			case R.id.iv_notify2:
				intent2.putExtra("url", owner.notifyLink2);
				intent2.setClass(owner.getContext(),
						FullScreenWebViewActivity.class);
				owner.getContext().startActivity(intent2);
				break;
			case R.id.iv_notify3:
				intent2.putExtra("url", owner.notifyLink3);
				intent2.setClass(owner.getContext(),
						FullScreenWebViewActivity.class);
				owner.getContext().startActivity(intent2);
				break;
			case R.id.iv_notify4:
				intent2.putExtra("url", owner.notifyLink4);
				intent2.setClass(owner.getContext(),
						FullScreenWebViewActivity.class);
				owner.getContext().startActivity(intent2);
				break;
			case R.id.iv_notify5:
				intent2.putExtra("url", owner.notifyLink5);
				intent2.setClass(owner.getContext(),
						FullScreenWebViewActivity.class);
				owner.getContext().startActivity(intent2);
				// A view with any other id falls through the switch and nothing is started.
				break;
			}
		}
	}
