/*
 * Handles act=exg for GoodRecordFragment. A "-10" msg goes to AddressErrorUtils with the
 * fragment's accountHelper. Otherwise ExchangeInfo.read refills fragment.records, the no-records
 * panel shows when the list is empty, and setupAdapter rebuilds the list.
 */
package com.synoren.activity.shopmall.fragment;

import android.view.View;

import com.common.util.JsonResponseHandler;
import com.synoren.activity.mine.utils.AddressErrorUtils;

import org.json.JSONObject;

import java.io.IOException;

/** act=exg for the records tab: the account's exchanges, or the "no records" panel; -10 asks to log in again. */
class RecordResponseCallback extends JsonResponseHandler {
	final GoodRecordFragment fragment;

	RecordResponseCallback(GoodRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject reply) {
		fragment.loadState = 0;
		if (reply != null && "-10".equals(reply.optString("msg"))) {
			AddressErrorUtils.handleError(fragment.getActivity(), "-10", fragment.accountHelper);
		} else if (ExchangeInfo.read(reply, fragment.records)) {
			// The panel shows only when read returned an empty list. A rejected reply leaves both
			// the panel and the rows as they were.
			fragment.noRecordLayout.setVisibility(fragment.records.isEmpty() ? View.VISIBLE : View.GONE);
			fragment.setupAdapter();
		}
	}

	@Override
	public void onError(IOException e) {
		// A failure only clears loadState. No error panel appears here, and the current rows stay.
		fragment.loadState = 0;
	}
}
