package com.synoren.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.synoren.activity.R;
import com.synoren.activity.recommend.RecommendGoodsActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a goods list: picture, name, price and the old price struck through, sales and shop; a
 * row opens the goods page (RecommendGoodsActivity with goodsId and the list it came from).
 */
public class ClassifyAdapter extends BaseAdapter {
	final Context context;
	final ArrayList items;
	final String from;

	public ClassifyAdapter(Context context, ArrayList items, String from) {
		this.context = context;
		this.items = items;
		this.from = from;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_goods, parent, false);
		}
		final HashMap goods = (HashMap) items.get(position);
		((TextView) convertView.findViewById(R.id.item_goods_name)).setText((String) goods.get("name"));
		((TextView) convertView.findViewById(R.id.item_goods_price)).setText("¥" + goods.get("price"));
		TextView oldPrice = (TextView) convertView.findViewById(R.id.item_goods_oldprice);
		oldPrice.setText("¥" + goods.get("oldPrice"));
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		((TextView) convertView.findViewById(R.id.item_goods_sales)).setText(
				"已售" + goods.get("sales") + "  " + goods.get("referer"));
		Picasso.with(context).load((String) goods.get("pic")).placeholder(R.mipmap.good_default)
				.error(R.mipmap.good_default).into((ImageView) convertView.findViewById(R.id.item_goods_pic));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RecommendGoodsActivity.class);
				intent.putExtra("goodsId", Integer.parseInt((String) goods.get("goodsId")));
				intent.putExtra("from", from);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
