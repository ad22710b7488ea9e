/*
 * Opens the bargain order page with the goods, spec and count the adapter last reported. Payment
 * and note start out empty.
 */
package com.synoren.activity.order.bargain;

import android.content.Intent;
import android.view.View;

import com.synoren.util.ToastUtils;

/** The bargain count page's button: the goods, spec and amount go on to the bargain order page. */
class CountSubmitClickListener implements View.OnClickListener {
	final OrderCountActivity activity;

	CountSubmitClickListener(OrderCountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// specsId stays 0 until the adapter reports a pick, so a goods with no spec in stock
		// cannot go on.
		if (activity.specsId == 0) {
			ToastUtils.show(activity, "请选择规格");
			return;
		}
		Intent intent = new Intent(activity, OrderActivity.class);
		intent.putExtra("goodsId", activity.goodsId);
		intent.putExtra("specsId", activity.specsId);
		intent.putExtra("count", activity.count);
		// Empty payment and note; the order reply then supplies the server's payment choice.
		intent.putExtra("payType", "");
		intent.putExtra("comment", "");
		activity.startActivity(intent);
	}
}
