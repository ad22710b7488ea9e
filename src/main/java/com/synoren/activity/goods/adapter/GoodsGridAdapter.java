/*
 * Grid adapter that renders a list of HashMap rows, one per goods item, into goods_gv_item cells.
 * setData replaces the list and triggers a redraw. getView reuses cells through a
 * GoodsItemViewHolder kept as the view tag and sizes the thumbnail from the width given at
 * construction. It loads images with Picasso tagged by the context, so GoodsScrollListener can
 * pause and resume them together. Each row needs non-null name, score, amount, remainCount and
 * label1 to label3 values, because getView calls toString on them.
 */
package com.synoren.activity.goods.adapter;

import com.common.util.StringUtils;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.squareup.picasso.Picasso;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsGridAdapter extends BaseAdapter {
    /**
     * Rows are HashMap instances such as those built by GoodsDataCallback; null until setData is
     * first called, and getCount reports 0 then.
     */
    ArrayList data;
    Context context;
    /**
     * Full width as passed in; the thumbnail takes half of it on both sides, e.g. 1080 gives a 540
     * by 540 image.
     */
    int itemWidth;

    public GoodsGridAdapter(Context context2, int width_) {
        this.context = context2;
        this.itemWidth = width_;
    }

    public void setData(ArrayList mAppList) {
        this.data = mAppList;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    public Object getItem(int position) {
        if (this.data == null) {
            return null;
        }
        return (HashMap) this.data.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItemViewHolder holder;
        // View recycling: the lookups run once per inflated cell, and the holder travels with the
        // view through its tag.
        if (convertView == null) {
            holder = new GoodsItemViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.goods_gv_item, parent, false);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.yq_goods_gv_item);
            holder.nameText = (TextView) convertView.findViewById(R.id.yq_goods_item_text);
            holder.moneyIcon = (ImageView) convertView.findViewById(R.id.yq_goods_money_iv);
            holder.scoreText = (TextView) convertView.findViewById(R.id.yq_goods_money_tv);
            holder.priceText = (TextView) convertView.findViewById(R.id.yq_goods_money_out);
            holder.soldOutIcon = (ImageView) convertView.findViewById(R.id.yq_goods_gv_noitem);
            holder.label1Icon = (ImageView) convertView.findViewById(R.id.yq_goods_label1);
            holder.label2Icon = (ImageView) convertView.findViewById(R.id.yq_goods_label2);
            holder.label3Icon = (ImageView) convertView.findViewById(R.id.yq_goods_label3);
            convertView.setTag(holder);
        } else {
            holder = (GoodsItemViewHolder) convertView.getTag();
        }
        // Set on every bind, since a recycled cell keeps whatever layout params it had before.
        ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
        layoutParams.width = this.itemWidth / 2;
        layoutParams.height = this.itemWidth / 2;
        holder.thumbnail.setLayoutParams(layoutParams);
        // Loads only when the url key exists and is non-empty; otherwise the thumbnail is not
        // touched on this bind.
        if (((HashMap) this.data.get(position)).containsKey("url") && !StringUtils.isEmpty(((HashMap) this.data.get(position)).get("url").toString())) {
            String mUrl = ((HashMap) this.data.get(position)).get("url").toString();
            // Requests a 400x400 variant by inserting a suffix before the extension, e.g.
            // "a/b.jpg" becomes "a/b_400x400.jpg"; .jpg is checked first, so a url containing both
            // extensions gets only the jpg rewrite.
            if (((HashMap) this.data.get(position)).get("url").toString().contains(".jpg")) {
                mUrl = ((HashMap) this.data.get(position)).get("url").toString().replaceAll(".jpg", "_400x400.jpg");
            } else if (((HashMap) this.data.get(position)).get("url").toString().contains(".png")) {
                mUrl = ((HashMap) this.data.get(position)).get("url").toString().replaceAll(".png", "_400x400.png");
            }
            Picasso.with(this.context).load(mUrl).tag(this.context).placeholder(R.mipmap.good_loading_default).error(R.mipmap.good_default).into(holder.thumbnail);
        }
        holder.nameText.setText(((HashMap) this.data.get(position)).get("name").toString());
        holder.scoreText.setText(((HashMap) this.data.get(position)).get("score").toString());
        // The price is a yuan sign, then the amount, then a fixed ".00", e.g. amount 12 shows
        // ￥12.00.
        holder.priceText.setText("￥" + ((HashMap) this.data.get(position)).get("amount").toString() + ".00");
        // Strikes the price through; setFlags overwrites the paint's whole flag set rather than
        // adding to it.
        holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // remainCount must parse as an integer; 0 or below shows the sold-out overlay, e.g. "3"
        // hides it.
        if (Integer.parseInt(((HashMap) this.data.get(position)).get("remainCount").toString()) > 0) {
            holder.soldOutIcon.setVisibility(View.GONE);
        } else {
            holder.soldOutIcon.setVisibility(View.VISIBLE);
        }
        // Each label key holds an image url; an empty value hides its icon, so a recycled cell
        // does not show another item's label.
        if (!TextUtils.isEmpty(((HashMap) this.data.get(position)).get("label1").toString())) {
            holder.label1Icon.setVisibility(View.VISIBLE);
            Picasso.with(this.context).load(((HashMap) this.data.get(position)).get("label1").toString()).into(holder.label1Icon);
        } else {
            holder.label1Icon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(((HashMap) this.data.get(position)).get("label2").toString())) {
            holder.label2Icon.setVisibility(View.VISIBLE);
            Picasso.with(this.context).load(((HashMap) this.data.get(position)).get("label2").toString()).into(holder.label2Icon);
        } else {
            holder.label2Icon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(((HashMap) this.data.get(position)).get("label3").toString())) {
            holder.label3Icon.setVisibility(View.VISIBLE);
            Picasso.with(this.context).load(((HashMap) this.data.get(position)).get("label3").toString()).into(holder.label3Icon);
        } else {
            holder.label3Icon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
