/*
 * Turns a successful goods reply into the goods page. It rebuilds the picture pager and its dot
 * row from pics, fills the texts, shows or hides the sale countdown and stores what buy, share and
 * collect use later. Fields read with getString and getInt must be present, because a missing one
 * throws and stops the work where it occurs; the opt reads mark the parts that may be absent.
 * dataLoaded is set only after every step has succeeded.
 */
package com.synoren.activity.recommend;

import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.OkHttpUtils;
import com.squareup.okhttp.Call;
import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * act=goodsdetail reply: the pictures (a pager with its dots), name, prices, labels, source,
 * coupon, text, the sale's time left, whether the account collected it and what a share sends;
 * buy (own-shop goods, type 2) and collect act on it. A refusal (message) is what buy then says.
 */
class GoodsDetailCallback extends OkHttpUtils.MyCallback {
	final RecommendGoodsActivity activity;

	GoodsDetailCallback(RecommendGoodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("code") != 100) {
				// A failed reply stores the server's text in errorMessage and shows it.
				activity.errorMessage = json.getString("data");
				ToastUtils.show(activity, activity.errorMessage);
				return;
			}
			final JSONObject data = json.getJSONObject("data");
			JSONArray pics = data.getJSONArray("pics");
			// bannerList is cleared and the dot array replaced, so a reload doesn't add to the old
			// pictures; BannerScrollTask wraps around using bannerList.size().
			activity.bannerList.clear();
			activity.pointGroup.removeAllViews();
			// One dot per picture: the first starts white, as the selected page, and the rest
			// dark.
			activity.pointViews = new View[pics.length()];
			for (int i = 0; i < pics.length(); i++) {
				ImageView page = new ImageView(activity);
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Picasso loads asynchronously and shows good_default until the picture arrives,
				// or if it fails.
				Picasso.with(activity).load(pics.getString(i)).placeholder(R.mipmap.good_default)
						.error(R.mipmap.good_default).into(page);
				activity.bannerList.add(page);
				activity.pointViews[i] = new ImageView(activity);
				((ImageView) activity.pointViews[i]).setImageResource(
						i == 0 ? R.mipmap.yq_guide_white_dot : R.mipmap.yq_guide_dark_dot);
				// -2 is LayoutParams.WRAP_CONTENT for both width and height.
				activity.pointGroup.addView(activity.pointViews[i], new LinearLayout.LayoutParams(-2, -2));
			}
			// A new adapter on each reply; instantiateItem adds the stored ImageView itself and
			// returns it as the page key, which isViewFromObject compares by identity.
			activity.bannerPager.setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return activity.bannerList.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView((View) activity.bannerList.get(position));
					return activity.bannerList.get(position);
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
			activity.titleText.setText(data.getString("name"));
			activity.saleMoneyText.setText("¥" + data.getString("price"));
			activity.marketMoneyText.setText("¥" + data.getString("oldPrice"));
			// The strike-through flag is OR-ed into the existing flags, so the other paint flags
			// stay.
			activity.marketMoneyText.setPaintFlags(activity.marketMoneyText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			activity.yqActNeedText.setText("已售" + data.getString("sales"));
			JSONArray labels = data.getJSONArray("labels");
			TextView[] labelTexts = {activity.label1Text, activity.label2Text, activity.label3Text};
			// There are always three label views: with two labels, the first two show them and the
			// third is hidden with empty text.
			for (int i = 0; i < labelTexts.length; i++) {
				labelTexts[i].setVisibility(i < labels.length() ? View.VISIBLE : View.GONE);
				labelTexts[i].setText(i < labels.length() ? labels.getString(i) : "");
			}
			activity.refererText.setText(data.optString("referer"));
			String coupon = data.getString("coupon");
			// An empty coupon hides the whole coupon area, but its texts are still set; coupon 5
			// gives ¥5 and 领券立减5元.
			activity.couponFlyout.setVisibility(coupon.isEmpty() ? View.GONE : View.VISIBLE);
			activity.couponMoneyText.setText("¥" + coupon);
			activity.couponTipsText.setText("领券立减" + coupon + "元");
			activity.goodsDetailText.setText(data.getString("detail"));
			JSONObject sale = data.optJSONObject("sale");
			// Without a sale object, both the time row and the sale title are hidden.
			activity.timeLayout.setVisibility(sale == null ? View.GONE : View.VISIBLE);
			activity.activeTitleText.setVisibility(sale == null ? View.GONE : View.VISIBLE);
			if (sale != null) {
				// State 1 counts down to endTime and passes 2 as the last argument; any other
				// state counts to startTime and passes 1; nowTime goes along with either.
				boolean on = sale.getInt("state") == 1;
				activity.activeTitleText.setText("限时抢购");
				activity.timeText.setText(on ? "距结束" : "距开始");
				activity.rateText.setText("已抢" + sale.getString("rate") + "%");
				activity.countdownView.setCountdown(sale.getLong(on ? "endTime" : "startTime"), sale.getLong("nowTime"), on ? 2 : 1);
			}
			// errorMessage is replaced on success too, with the data's message.
			activity.errorMessage = data.getString("message");
			activity.specsId = data.getInt("specsId");
			activity.shareUrl = data.getString("shareUrl");
			activity.shareTitle = data.getString("name");
			// The share text is ¥, the price, a space and then the detail text.
			activity.shareDescription = "¥" + data.getString("price") + " " + data.getString("detail");
			activity.shareThumbUrl = data.getString("pic");
			activity.collectState = data.getInt("isCollect");
			// The collect state is drawn through collectHandler, the same way a later collect
			// reply is.
			activity.collectHandler.sendEmptyMessage(activity.collectState);
			final String type = data.getString("type");
			final int specClass = data.getInt("specClass");
			// Type 2 shows 立即购买; other types put the referer into 去…购买, and a missing referer
			// gives 去购买.
			activity.buyButton.setText("2".equals(type) ? "立即购买" : "去" + data.optString("referer") + "购买");
			// Each reply sets new listeners that capture its own type and specClass.
			activity.buyButton.setOnClickListener(v -> activity.jumpToOrder(type, specClass));
			activity.collectLayout.setOnClickListener(v -> activity.collectGoods());
			// Set last, so it becomes true only when every read and view update above has
			// succeeded.
			activity.dataLoaded = true;
		} catch (JSONException e) {
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// A network failure only shows a message; content from an earlier load stays.
		ToastUtils.show(activity, "连接网络失败，请检查你的网络！");
	}
}
