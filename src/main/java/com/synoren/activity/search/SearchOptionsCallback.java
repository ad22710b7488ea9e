/*
 * Parses the searchoption reply for SearchActivity and refills typeList, referList and labelList
 * in place. Unlike the ClassifyActivity reply, these lists get no "all" entry; there, unpicking a
 * grid item clears the filter instead. The static options helper is shared with
 * OnHeaderRefreshListener.
 */
package com.synoren.activity.search;

import com.common.util.OkHttpUtils;
import com.common.util.models.ClassifyItemBean;
import com.squareup.okhttp.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * act=searchoption reply for SearchActivity: the categories, sources and labels fill its grids.
 */
class SearchOptionsCallback extends OkHttpUtils.MyCallback {
	final SearchActivity activity;

	SearchOptionsCallback(SearchActivity activity) {
		this.activity = activity;
	}

	/** The options of a reply's list, after an "all" option when all is given. */
	static ArrayList options(JSONArray rows, String all) throws JSONException {
		ArrayList items = new ArrayList();
		// When all is given, entry 0 has an empty id; two rows plus an "all" caption give three
		// items.
		if (all != null) {
			items.add(new ClassifyItemBean("", all));
		}
		for (int i = 0; i < rows.length(); i++) {
			// Every row needs string id and name keys; a missing one throws JSONException out to
			// the caller.
			items.add(new ClassifyItemBean(rows.getJSONObject(i).getString("id"), rows.getJSONObject(i).getString("name")));
		}
		return items;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				return;
			}
			JSONObject data = json.getJSONObject("data");
			activity.typeList.clear();
			activity.typeList.addAll(options(data.getJSONArray("types"), null));
			activity.referList.clear();
			activity.referList.addAll(options(data.getJSONArray("referers"), null));
			activity.labelList.clear();
			activity.labelList.addAll(options(data.getJSONArray("labels"), null));
			// The adapters are told only after all three lists are filled.
			activity.typeAdapter.notifyDataSetChanged();
			activity.referAdapter.notifyDataSetChanged();
			activity.labelAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
	}
}
