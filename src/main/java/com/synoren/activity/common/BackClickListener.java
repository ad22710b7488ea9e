/*
 * Handles the title-bar back tap in MoreWebViewActivity the same way as that activity's hardware
 * back key. It first sends a refresh broadcast when the page was opened with source "game". It
 * then goes back one step in the web view's history, or finishes the activity when there is no
 * history left.
 */
package com.synoren.activity.common;

import com.common.util.StringUtils;
import android.content.Intent;
import android.view.View;


/**单击返回按钮*/
class BackClickListener implements View.OnClickListener {
	final MoreWebViewActivity activity;
	BackClickListener(final MoreWebViewActivity activity){
		this.activity = activity;
	}
	/**
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(!StringUtils.isEmpty(activity.fromSource) && activity.fromSource.equals("game")){//如果是从游戏中心过来的,需要刷新游戏中心页面
			Intent intent = new Intent("refreshGameWebFragment");//发送广播,用于刷新游戏中心
			activity.sendBroadcast(intent);
		}
		if (activity.webView.canGoBack()){
			activity.webView.goBack();
		}else{
			activity.finish();
		}
	}
}
