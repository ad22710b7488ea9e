/*
 * Binds the exchange records held in ExchangeRecordFragment.orders to list rows. The adapter reads
 * the host's list on every call instead of keeping a copy, so the row count follows whatever
 * OrderListCallback last stored. Each row shows the display name, a signed amount, the formatted
 * creation time and a status label. The status label's colour is applied to all four text views.
 * Rows with a tracking number also get a clickable express area that opens the tracking screen
 * through ExpressClickListener.
 */
package com.synoren.activity.goods.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoren.activity.R;

import java.util.Calendar;

class ExchangeRecordAdapter extends BaseAdapter {
    final ExchangeRecordFragment host;
    private LayoutInflater inflater;

    public ExchangeRecordAdapter(
            ExchangeRecordFragment accountExchangeRecordFragment,
            Context context) {
        this.host = accountExchangeRecordFragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is drawn before the first load.
        return host.orders == null ? 0 : host.orders.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders; the click listeners read orders by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each row view is inflated once and its child views are cached in a ViewHolder stored as
        // the tag; a recycled view reuses that holder and is rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_exchange_list_item, null);
            holder = new ViewHolder(host);
            holder.nameView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_status);
            holder.actNumView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_act_num);
            holder.timeView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_create_time);
            holder.expressView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_express_info);
            holder.expressLayout = (LinearLayout) convertView.findViewById(R.id.yq_goods_ex_express_lly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // toString() is called on emsNumber, so the key must be present. An empty number hides the
        // express area with INVISIBLE, which keeps its space in the row.
        String ems = host.orders.get(position).get("emsNumber").toString();
        if (TextUtils.isEmpty(ems)) {
        	holder.expressLayout.setVisibility(View.INVISIBLE);
        } else {
        	holder.expressLayout.setVisibility(View.VISIBLE);
            String link = host.orders.get(position).get("emsLink").toString();
            String company = host.orders.get(position).get("emsCompany").toString();
            // A new listener is made on each bind so that it carries this row's link, company and
            // number.
            holder.expressView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.expressLayout.setOnClickListener(new ExpressClickListener(this, link, company, ems));
        }
        String actNum = String.valueOf((Integer) host.orders.get(position).get("actNum"));
        // Rows without a type default to "1". Only type "100000" is shown as a gain: actNum 50
        // shows "+ 50" for that type and "- 50" for every other.
        String toUserType = "1";
        if (host.orders.get(position).get("type") != null) {
                toUserType = (String) host.orders.get(position).get(
                                        "type");
        }
        if (toUserType.equals("100000")) {
        	holder.actNumView.setText("+ " + actNum);
        } else {
        	holder.actNumView.setText("- " + actNum);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((Long) host.orders.get(position).get("createTime"));
        holder.timeView.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss", calendar.getTime()));
        holder.nameView.setText((String) host.orders.get(position).get("displayName"));
        // Status "1" is labelled completed in orange, "2" rejected in grey, and "0" in progress in
        // black.
        if ("1".equals((String) host.orders.get(position).get("status"))) {
            holder.statusView.setText("已完成");
            // 字体为橙色
            holder.nameView.setTextColor(host.getResources()	.getColor(R.color.font_orange));
            holder.statusView.setTextColor(host.getResources()	.getColor(R.color.font_orange));
            holder.timeView.setTextColor(host.getResources().getColor(R.color.font_orange));
            holder.actNumView.setTextColor(host.getResources().getColor(R.color.font_orange));
        } else if ("2".equals((String) host.orders.get(position).get("status"))) {
        	holder.statusView.setText("驳回");
        	// 字体为灰色
            holder.nameView.setTextColor(host.getResources().getColor(R.color.font_grey));
            holder.statusView.setTextColor(host.getResources().getColor(R.color.font_grey));
            holder.timeView.setTextColor(host.getResources().getColor(R.color.font_grey));
            holder.actNumView.setTextColor(host.getResources().getColor(R.color.font_grey));
        } else if ("0".equals((String) host.orders.get(position).get("status"))) {
        	holder.statusView.setText("交易中");
        	// 字体为黑色
            holder.nameView.setTextColor(host.getResources().getColor(R.color.font_black));
            holder.statusView.setTextColor(host.getResources().getColor(R.color.font_black));
            holder.timeView.setTextColor(host.getResources().getColor(R.color.font_black));
            holder.actNumView.setTextColor(host.getResources().getColor(R.color.font_black));
        }
        return convertView;
    }
}
