/*
 * Fills the exchange-record list of GoodsExchangeListActivity, reading each row from the
 * activity's records list of maps, which ExchangeListHandler fills. getView reuses row views
 * through ExchangeListViewHolder. It then sets the signed amount, the courier row, the creation
 * time, the display name, and a status label and text colour. A row with a courier number gets an
 * ExpressClickListener that opens the tracking screen with that row's courier fields.
 */
package com.synoren.activity.goods;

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
import java.util.HashMap;

/**
 * 列表数据填充器
 */
class ExchangeListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The adapter keeps no copy of the data; count and row contents come from activity.records, so
     * changes there show once the list redraws.
     */
    final GoodsExchangeListActivity activity;

    public ExchangeListAdapter(GoodsExchangeListActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.activity.records.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not handed out through getItem or getItemId; ListItemClickListener reads
        // records by position itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ExchangeListViewHolder holder;
        // A row is inflated and its views are looked up only once; later calls reuse the holder
        // stored as the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_exchange_list_item, null);
            holder = new ExchangeListViewHolder(activity);
            holder.nameView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_status);
            holder.actNumView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_act_num);
            holder.timeView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_create_time);

            // 物流信息
            holder.expressInfoView = (TextView) convertView.findViewById(R.id.yq_goods_ex_list_express_info);
            holder.expressLayout = (LinearLayout) convertView.findViewById(R.id.yq_goods_ex_express_lly);
            convertView.setTag(holder);
        } else {
            holder = (ExchangeListViewHolder) convertView.getTag();
        }
        //设置下划线
        holder.expressInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // actNum is stored as an Integer by ExchangeListHandler; a missing value would print as
        // "null".
        String actNum = String.valueOf((Integer) ((HashMap<String, Object>) this.activity.records.get(position)).get("actNum"));
        // A missing type defaults to "1"; only "100000" gets a plus sign and every other type a
        // minus, so an actNum of 30 shows as "+ 30" or "- 30".
        String type = ((HashMap<String, Object>) this.activity.records.get(position)).get("type") != null ? (String) ((HashMap<String, Object>) this.activity.records.get(position)).get("type") : "1";
        if (type.equals("100000")) {
            holder.actNumView.setText("+ " + actNum);
        } else {
            holder.actNumView.setText("- " + actNum);
        }

        // emsNumber must be present, since toString is called on it; an empty value hides the
        // courier row but keeps its space (INVISIBLE rather than GONE).
        String emsNumber = ((HashMap<String, Object>) this.activity.records.get(position)).get("emsNumber").toString();
        if(TextUtils.isEmpty(emsNumber)){
            holder.expressLayout.setVisibility(View.INVISIBLE);
        }else{
            holder.expressLayout.setVisibility(View.VISIBLE);
            String emsLink = ((HashMap<String, Object>) this.activity.records.get(position)).get("emsLink").toString();
            String emsCompany = ((HashMap<String, Object>) this.activity.records.get(position)).get("emsCompany").toString();
            holder.expressInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // A new listener is attached on every bind, so a reused row opens the courier details
            // of its current position.
            holder.expressLayout.setOnClickListener(new ExpressClickListener(this, emsLink, emsCompany, emsNumber));
        }

        Calendar calendar = Calendar.getInstance();
        // createTime must be a Long in the map; it is read as epoch milliseconds and shown in the
        // device's default time zone on a 24-hour clock.
        calendar.setTimeInMillis((Long) ((HashMap<String, Object>) this.activity.records
                .get(position)).get("createTime"));
        holder.timeView.setText(DateFormat.format("yyyy-MM-dd kk:mm:ss",
                calendar.getTime()));
        holder.nameView
                .setText((String) ((HashMap<String, Object>) this.activity.records
                        .get(position)).get("displayName"));
        // Status "1", "2" and "0" each set the label and the colour of all four texts; any other
        // status keeps whatever label and colours the reused row already had.
        if ("1".equals((String) ((HashMap<String, Object>) this.activity.records.get(position))
                .get("status"))) {
            holder.statusView.setText("已完成");
            holder.nameView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_orange));
            holder.statusView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_orange));
            holder.timeView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_orange));
            holder.actNumView.setTextColor(this.activity.getResources()
                    .getColor(R.color.font_orange));
        } else if ("2".equals((String) ((HashMap<String, Object>) this.activity.records
                .get(position)).get("status"))) {
            holder.statusView.setText("驳回");
            holder.nameView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_grey));
            holder.statusView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_grey));
            holder.timeView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_grey));
            holder.actNumView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_grey));
        } else if ("0".equals((String) ((HashMap<String, Object>) this.activity.records
                .get(position)).get("status"))) {
            holder.statusView.setText("交易中");
            holder.nameView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_black));
            holder.statusView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_black));
            holder.timeView.setTextColor(this.activity.getResources().getColor(
                    R.color.font_black));
            holder.actNumView.setTextColor(this.activity.getResources()
                    .getColor(R.color.font_black));
        }
        return convertView;
    }
}
