/*
 * One exchange record built from an act=exg reply. read fills a list that the caller owns.
 * RecordListAdapter draws the package-visible fields, and the getters feed the order-detail
 * launch.
 */
package com.synoren.activity.shopmall.fragment;

import com.common.util.CryptoUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** An exchange of the account as act=exg lists it (its fields DES but the time): a row of the mall's records. */
public class ExchangeInfo {
	private String id;
	private String goodsId;
	private String status;
	private String reason;
	/**
	 * These three fields are read directly by RecordListAdapter in this package. The four private
	 * fields are reached through getters from the shopmall screens.
	 */
	String displayName;
	String actNum;
	long createTime;

	public String getId() {
		return id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getStatus() {
		return status;
	}

	public String getReason() {
		return reason;
	}

	/** Reads an act=exg reply's exchanges into records; false when the reply is no list (msg not "2"). */
	public static boolean read(JSONObject reply, List records) {
		// A missing reply, a msg other than "2" or a missing "data" array returns false and leaves
		// records untouched, so the old rows stay.
		if (reply == null || !"2".equals(reply.optString("msg")) || reply.optJSONArray("data") == null) {
			return false;
		}
		// The list is cleared only after the reply passes the check. An empty data array still
		// returns true with an empty list.
		records.clear();
		JSONArray data = reply.optJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject row = data.optJSONObject(i);
			ExchangeInfo info = new ExchangeInfo();
			info.id = CryptoUtil.decrypt(row.optString("order_id"));
			// goods_id and reason are stored as sent. order_id, status, displayName and act_num go
			// through CryptoUtil.decrypt.
			info.goodsId = row.optString("goods_id");
			info.status = CryptoUtil.decrypt(row.optString("status"));
			info.reason = row.optString("reason");
			info.displayName = CryptoUtil.decrypt(row.optString("displayName"));
			info.actNum = CryptoUtil.decrypt(row.optString("act_num"));
			// optLong gives 0 when create_time is absent, and the adapter formats that as the
			// epoch start.
			info.createTime = row.optLong("create_time");
			records.add(info);
		}
		return true;
	}
}
