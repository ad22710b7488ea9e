/*
 * Parses the search options reply and fills the fragment's shared lists in order: categories,
 * labels, banners, then tabs, grid, header and finally a goods refresh, so the first goods request
 * already sees them. A detached fragment, a code other than 100 or malformed JSON changes nothing,
 * and network errors are ignored.
 */
package com.synoren.activity.goods;

import com.common.util.OkHttpUtils;
import com.common.util.models.ClassifyItemBean;
import com.squareup.okhttp.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * act=searchoption reply for FragmentSelfGood: the categories become the tabs and the grid (after
 * "all"), the labels the drop-down, the banners the list's header; then the goods load.
 */
class SearchOptionCallback extends OkHttpUtils.MyCallback {
	final FragmentSelfGood fragment;

	SearchOptionCallback(FragmentSelfGood fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		// The reply may arrive after the fragment has left its activity, and its views must not be
		// touched then.
		if (!fragment.isAdded()) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				return;
			}
			JSONObject data = json.getJSONObject("data");
			fragment.classifyList.clear();
			fragment.classifyList.addAll(options(data.getJSONArray("types")));
			((ClassifyItemBean) fragment.classifyList.get(0)).setSelected(true);
			fragment.labelList.clear();
			fragment.labelList.addAll(options(data.getJSONArray("labels")));
			// The popup helper gets the same list object the fragment keeps, after it has been
			// refilled.
			fragment.labelPopupHelper.setLabels(fragment.labelList);
			JSONArray banners = data.getJSONArray("banners");
			// Each banner becomes a map with url and link keys, the shape showFocusBanner
			// receives.
			ArrayList bannerList = new ArrayList();
			for (int i = 0; i < banners.length(); i++) {
				HashMap banner = new HashMap();
				banner.put("url", banners.getJSONObject(i).getString("url"));
				banner.put("link", banners.getJSONObject(i).getString("link"));
				bannerList.add(banner);
			}
			fragment.buildClassifyTabs();
			fragment.typeGridAdapter.notifyDataSetChanged();
			fragment.showFocusBanner(bannerList);
			// Runs last, so the goods request starts only after the tabs, grid and header have
			// been built.
			fragment.goodsListView.startRefresh();
		} catch (JSONException e) {
		}
	}

	/**
	 * Puts an entry with an empty id first, then one bean per row built from its id and name. With
	 * two rows the result holds three items.
	 */
	private static ArrayList options(JSONArray rows) throws JSONException {
		ArrayList items = new ArrayList();
		items.add(new ClassifyItemBean("", "全部"));
		for (int i = 0; i < rows.length(); i++) {
			items.add(new ClassifyItemBean(rows.getJSONObject(i).getString("id"), rows.getJSONObject(i).getString("name")));
		}
		return items;
	}

	@Override
	public void onError(Call call, Exception e) {
	}
}
