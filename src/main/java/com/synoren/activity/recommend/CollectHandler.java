/*
 * Redraws the collect icon and label from msg.what, and any value other than 1 shows the
 * not-collected look; CollectCallback and GoodsDetailCallback both send to it.
 */
package com.synoren.activity.recommend;

import android.os.Handler;
import android.os.Message;

import com.synoren.activity.R;

/**
 * Shows whether the goods is collected (what 1) or not (0).
 */
class CollectHandler extends Handler {
	final RecommendGoodsActivity activity;

	CollectHandler(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.collectStatusImage.setImageResource(msg.what == 1 ? R.mipmap.hyh_self_selected : R.mipmap.hyh_self_notselect);
		activity.collectMsgText.setText(msg.what == 1 ? "已收藏" : "收藏");
	}
}
