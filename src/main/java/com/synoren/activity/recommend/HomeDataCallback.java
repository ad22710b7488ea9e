/*
 * Rebuilds the recommendation page from a successful home reply. show loads a picture with a
 * placeholder, link wires a click to openUrlOrPage with a block's url and labelId, and topic fills
 * a block or hides it when absent. The goods grid's adapter is made once and afterwards only
 * notified, because goodsList is refilled in place. t1 is filled by topic first and then
 * overwritten with the sale texts and countdown. newUser and float are required; if either is
 * missing the rest of the update stops.
 */
package com.synoren.activity.recommend;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.recommend.adapter.RecommendGoodsAdapter;
import com.synoren.activity.search.ClassifyAdapter;
import com.synoren.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * act=index reply: the banners (a pager with its dots), the goods grid, the three topic blocks
 * (the first the flash sale on now, with its time left), the new-user banner, the floating icon
 * and the dot of unread messages. A tap on a banner, block or the icon opens its link.
 */
class HomeDataCallback extends OkHttpUtils.MyCallback {
	final RecommendActivity fragment;

	HomeDataCallback(RecommendActivity fragment) {
		this.fragment = fragment;
	}

	private void show(ImageView image, String pic) {
		// onResponse checks isAdded before any call here, so getActivity() returns the attached
		// activity.
		Picasso.with(fragment.getActivity()).load(pic).placeholder(R.mipmap.good_default).error(R.mipmap.good_default)
				.into(image);
	}

	private void link(View view, final JSONObject block, final String title) {
		// The block and title are captured when the click is wired; optString gives empty strings
		// for a missing url or labelId.
		view.setOnClickListener(v -> fragment.openUrlOrPage(block.optString("url"), block.optString("labelId"), title));
	}

	/** A topic block: its two labels and pictures, the block opening its link. */
	private void topic(JSONObject data, String key, View layout, TextView label1, TextView label2, ImageView image1,
			ImageView image2) throws JSONException {
		// A missing key hides the layout and leaves the rest of the block untouched.
		JSONObject block = data.optJSONObject(key);
		layout.setVisibility(block == null ? View.GONE : View.VISIBLE);
		if (block != null) {
			// Each field falls back to a goods-style key: label1 to name, label2 to ¥price, image1
			// and image2 to pic; a block with only name X and price 9 shows X and ¥9.
			label1.setText(block.optString("label1", block.optString("name")));
			label2.setText(block.optString("label2", "¥" + block.optString("price")));
			show(image1, block.optString("image1", block.optString("pic")));
			show(image2, block.optString("image2", block.optString("pic")));
			// The click title is read back from the label just set.
			link(layout, block, label1.getText().toString());
		}
	}

	@Override
	public void onResponse(String response) {
		// A reply that arrives after the fragment is detached is dropped before it touches any
		// view.
		if (!fragment.isAdded()) {
			return;
		}
		// The refresh indicator stops first, whatever the reply holds.
		fragment.listView.stopRefresh(true);
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				ToastUtils.show(fragment.getActivity(), json.getString("data"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			final ArrayList<ImageView> pages = new ArrayList<>();
			fragment.pointGroup.removeAllViews();
			// The dot array is sized by the number of banners, and the loop reads banners again
			// for each index.
			fragment.pointViews = new View[data.getJSONArray("banners").length()];
			for (int i = 0; i < fragment.pointViews.length; i++) {
				JSONObject banner = data.getJSONArray("banners").getJSONObject(i);
				ImageView page = new ImageView(fragment.getActivity());
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				show(page, banner.getString("pic"));
				// Banners pass an empty title to openUrlOrPage.
				link(page, banner, "");
				pages.add(page);
				fragment.pointViews[i] = new ImageView(fragment.getActivity());
				((ImageView) fragment.pointViews[i]).setImageResource(i == 0 ? R.mipmap.yq_guide_white_dot : R.mipmap.yq_guide_dark_dot);
				fragment.pointGroup.addView(fragment.pointViews[i], new LinearLayout.LayoutParams(-2, -2));
			}
			fragment.bannerPager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return pages.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(pages.get(position));
					return pages.get(position);
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
			// Selecting a page records it in scrollPosition, which AutoScrollTask adds one to, and
			// lights only that page's dot.
			fragment.bannerPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					fragment.scrollPosition = position;
					for (int i = 0; i < fragment.pointViews.length; i++) {
						((ImageView) fragment.pointViews[i]).setImageResource(
								i == position ? R.mipmap.yq_guide_white_dot : R.mipmap.yq_guide_dark_dot);
					}
				}
			});
			fragment.goodsList.clear();
			fragment.goodsList.addAll(ClassifyAdapter.rows(data.getJSONArray("grid")));
			// The adapter is created only once and afterwards reused, because it holds goodsList,
			// which is cleared and refilled above.
			if (fragment.recommendGoodsAdapter == null) {
				fragment.recommendGoodsAdapter = new RecommendGoodsAdapter(fragment.getActivity(), fragment.goodsList);
				fragment.goodsGridView.setAdapter(fragment.recommendGoodsAdapter);
			}
			fragment.recommendGoodsAdapter.notifyDataSetChanged();
			topic(data, "t1", fragment.t1Layout, fragment.t1Label1, fragment.t1Label2, fragment.t1Image, fragment.t1Image2);
			JSONObject sale = data.optJSONObject("t1");
			// These texts replace what topic set, but t1's click title keeps the label1 text topic
			// read; the countdown always runs to endTime and passes 2.
			if (sale != null) {
				fragment.t1Label1.setText("限时抢购");
				fragment.t1Label2.setText(sale.getString("name"));
				fragment.t1Rate.setText("已抢" + sale.getString("rate") + "%");
				fragment.t1Time.setCountdown(sale.getLong("endTime"), sale.getLong("nowTime"), 2);
			}
			topic(data, "t2", fragment.t2Layout, fragment.t2Label1, fragment.t2Label2, fragment.t2Image1, fragment.t2Image2);
			topic(data, "t3", fragment.t3Layout, fragment.t3Label1, fragment.t3Label2, fragment.t3Image1, fragment.t3Image2);
			JSONObject newUser = data.getJSONObject("newUser");
			show(fragment.newUserBanner, newUser.getString("pic"));
			link(fragment.newUserBanner, newUser, "新人专享");
			JSONObject floating = data.getJSONObject("float");
			// paramMap is replaced, not updated, and holds only the url that FloatClickListener
			// reads.
			fragment.paramMap = new HashMap();
			fragment.paramMap.put("url", floating.getString("url"));
			show(fragment.floatImage, floating.getString("pic"));
			// The dot shows for any unread count above zero.
			fragment.msgDotImage.setVisibility(data.getInt("unread") > 0 ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// A network failure only stops the refresh; the earlier content stays.
		fragment.listView.stopRefresh(true);
	}
}
