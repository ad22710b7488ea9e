/*
 * Handles the act=exg reply for ShopMallRecordActivity. A "-10" msg goes to AddressErrorUtils with
 * the activity's credentials. Otherwise ExchangeInfo.read refills activity.records in place and
 * bindAdapter shows them. A reply that read rejects goes to onError, which swaps the list for the
 * error panel.
 */
package com.synoren.activity.shopmall;

import android.view.View;

import com.common.util.JsonResponseHandler;
import com.synoren.activity.R;
import com.synoren.activity.mine.utils.AddressErrorUtils;
import com.synoren.activity.shopmall.fragment.ExchangeInfo;

import org.json.JSONObject;

import java.io.IOException;

/** act=exg for the records screen: the account's exchanges as rows; -10 asks to log in again. */
class RecordLoadCallback extends JsonResponseHandler {
	final ShopMallRecordActivity activity;

	RecordLoadCallback(ShopMallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject reply) {
		// loadState returns to 0 on every outcome, the re-login path included.
		activity.loadState = 0;
		if (reply != null && "-10".equals(reply.optString("msg"))) {
			AddressErrorUtils.handleError(activity, "-10", activity.userCredentials);
		} else if (ExchangeInfo.read(reply, activity.records)) {
			activity.bindAdapter();
		} else {
			// A reply that has neither msg "-10" nor a valid list is handled like a network
			// failure, with a null exception.
			onError(null);
		}
	}

	@Override
	public void onError(IOException e) {
		activity.loadState = 0;
		// The error panel replaces the list, and a tap on that panel loads page 1 again.
		activity.recordListView.setVisibility(View.GONE);
		activity.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
	}
}
