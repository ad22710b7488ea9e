/*
 * Holds the specs of one goods as rows built by specs() from a reply, and draws each row with its
 * name, price, stock and a check mark. The host calls setData(), which keeps the list and calls
 * pick(). pick() redraws and calls changed(), which reports the picked spec's id, unit price and
 * amount to the Callback. Only the picked row shows the stepper, and its listener writes amount
 * back and reports again. A tap on any row goes through pick(), so rows out of stock never become
 * the pick.
 */
package com.synoren.activity.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.order.view.AmountView;
import com.synoren.activity.order.view.OnFooterRefreshListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The specs of a goods on the count page (rows {specsId, name, price, stock}): a row in stock is
 * picked by a tap, and the picked row's stepper sets the amount, up to its stock.
 */
public class OrderCountAdapter extends BaseAdapter {

	/** Told the picked spec, its unit price and the amount whenever one of them changes. */
	public interface Callback {
		void onChange(int specsId, double price, int count);
	}

	private final Context context;
	/**
	 * Replaced by setData() with the caller's list itself, so later edits the caller makes to that
	 * list show on the next redraw.
	 */
	private List specs = new ArrayList();
	/**
	 * The specsId of the picked row, 0 until a pick succeeds; it is matched against row ids, not
	 * positions.
	 */
	private int picked;
	/**
	 * The picked spec's amount, reset to 1 on every successful pick and set from the stepper after
	 * that.
	 */
	private int amount = 1;
	private Callback callback;

	public OrderCountAdapter(Context context) {
		this.context = context;
	}

	public void setAdapterCallback(Callback callback) {
		this.callback = callback;
	}

	public void setListener(Callback callback) {
		setAdapterCallback(callback);
	}

	/** Shows the specs and picks the one of specsId (none for 0). */
	public void setData(List specs, int specsId) {
		this.specs = specs;
		pick(specsId);
	}

	/** The rows {specsId, name, price, stock} of a reply's specs (act=ordercount). */
	public static List specs(JSONArray rows) throws JSONException {
		List specs = new ArrayList();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			HashMap spec = new HashMap();
			spec.put("specsId", row.getInt("specsId"));
			spec.put("name", row.getString("name"));
			spec.put("price", row.getString("price"));
			spec.put("stock", row.getInt("stock"));
			specs.add(spec);
		}
		return specs;
	}

	/** Picks a spec in stock, with an amount of 1. */
	public void pick(int specsId) {
		HashMap spec = spec(specsId);
		// For an id that is not in the list or has no stock, the earlier pick and amount stay, yet
		// the redraw and the report below still happen.
		if (spec != null && (Integer) spec.get("stock") > 0) {
			picked = specsId;
			amount = 1;
		}
		notifyDataSetChanged();
		changed();
	}

	private HashMap spec(int specsId) {
		for (Object row : specs) {
			// The cast value is unboxed against the int parameter, so equal ids match as numbers
			// and not as Integer objects.
			if (((Integer) ((HashMap) row).get("specsId")) == specsId) {
				return (HashMap) row;
			}
		}
		return null;
	}

	private void changed() {
		HashMap spec = spec(picked);
		// Nothing is reported while no row has the id in picked, for example before the first
		// successful pick.
		if (callback != null && spec != null) {
			// A price of "12.50" with amount 3 reports onChange(id, 12.5, 3).
			callback.onChange(picked, Double.parseDouble((String) spec.get("price")), amount);
		}
	}

	@Override
	public int getCount() {
		return specs.size();
	}

	@Override
	public Object getItem(int position) {
		return specs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_count_item, parent, false);
		}
		final HashMap spec = (HashMap) specs.get(position);
		int stock = (Integer) spec.get("stock");
		// Unboxed against picked, so exactly one row is chosen when ids are distinct.
		boolean chosen = (Integer) spec.get("specsId") == picked;
		((TextView) convertView.findViewById(R.id.order_count_item_name)).setText((String) spec.get("name"));
		((TextView) convertView.findViewById(R.id.order_count_item_price)).setText("¥" + spec.get("price"));
		((TextView) convertView.findViewById(R.id.order_count_item_stock)).setText(stock > 0 ? "库存" + stock : "缺货");
		((ImageView) convertView.findViewById(R.id.order_count_item_check)).setImageResource(
				chosen ? R.mipmap.address_has_choose : R.mipmap.address_ready_choose);
		AmountView stepper = (AmountView) convertView.findViewById(R.id.order_count_item_amount);
		stepper.setVisibility(chosen ? View.VISIBLE : View.GONE);
		// The listener is cleared before the stepper is set up again, so a recycled view does not
		// carry a listener from an earlier row; only the chosen row gets a new one.
		stepper.setOnAmountChangeListener(null);
		stepper.setGoods_storage(stock);
		if (chosen) {
			((EditText) stepper.findViewById(R.id.etAmount)).setText(String.valueOf(amount));
			stepper.setOnAmountChangeListener(new OnFooterRefreshListener() {
				@Override
				public void onAmountChange(View view, int count) {
					// Only the field changes and the list is not redrawn; changed() then reports
					// the new amount.
					amount = count;
					changed();
				}
			});
		}
		// Every row gets the listener; a tap on a row with no stock only redraws and reports the
		// earlier pick.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick((Integer) spec.get("specsId"));
			}
		});
		return convertView;
	}
}
