/*
 * Parses the searchoption JSON for ClassifyActivity and refills its category, label and source
 * lists in place, each led by an empty-id "all" entry from SearchOptionsCallback.options, then
 * gathers the banners as url/link maps. Only once every list is filled does it rebuild the tabs,
 * refresh the filter marks, redraw the grid and show the banner, so those steps see the new data.
 */
package com.synoren.activity.search;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * act=searchoption reply for ClassifyActivity: the categories become the tabs and the grid, the
 * labels and sources the drop-downs (each after "all"), the own shop's source the self-run
 * switch; the filters the screen came with are marked, and the banner shows.
 */
class OnHeaderRefreshListener extends OkHttpUtils.MyCallback {
	final ClassifyActivity activity;

	OnHeaderRefreshListener(ClassifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Any code other than 100 leaves the lists and the screen as they were.
			if (json.getInt("code") != 100) {
				return;
			}
			JSONObject data = json.getJSONObject("data");
			activity.classifyItems.clear();
			activity.classifyItems.addAll(SearchOptionsCallback.options(data.getJSONArray("types"), "全部"));
			activity.labelItems.clear();
			activity.labelItems.addAll(SearchOptionsCallback.options(data.getJSONArray("labels"), "全部"));
			activity.referItems.clear();
			activity.referItems.addAll(SearchOptionsCallback.options(data.getJSONArray("referers"), "全部"));
			// optString gives an empty string when the key is missing, instead of throwing.
			activity.selfSupportReferId = data.optString("selfRefererId");
			JSONArray banners = data.getJSONArray("banners");
			ArrayList bannerList = new ArrayList();
			for (int i = 0; i < banners.length(); i++) {
				HashMap banner = new HashMap();
				// Each banner needs both url and link; a missing one throws JSONException, and the
				// tabs, grid and banner are then not updated.
				banner.put("url", banners.getJSONObject(i).getString("url"));
				banner.put("link", banners.getJSONObject(i).getString("link"));
				bannerList.add(banner);
			}
			activity.buildClassifyTabs();
			activity.refreshFilters();
			activity.typeGridAdapter.notifyDataSetChanged();
			activity.showFocusBanner(bannerList);
		} catch (JSONException e) {
		}
	}

	/**
	 * Network errors leave the screen with whatever options it already had.
	 */
	@Override
	public void onError(Call call, Exception e) {
	}
}
