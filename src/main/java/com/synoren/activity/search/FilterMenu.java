/*
 * Builds one grid that shows three option sets in turn: fixed sort options, plus source and label
 * lists supplied later. showFilter picks the adapter and column count for a type, and a tap runs
 * pick. pick marks only that option, names it on the type's button (or restores the default name
 * for the first option) and calls that type's listener. Types index texts, names and listeners
 * from 1, and slot 0 is unused.
 */
package com.synoren.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.models.ClassifyItemBean;
import com.synoren.activity.R;

import java.util.ArrayList;

/**
 * ClassifyActivity's drop-down under its filter bar: the sort orders (type 1), the sources (2)
 * or the labels (3). Picking one marks it, names it on its button and tells that type's listener.
 */
public class FilterMenu extends LinearLayout {

	/** Told the option picked. */
	public interface OnSelectListener {
		void onSelect(ClassifyItemBean item);
	}

	/** The type shown last. */
	public static int currentType;
	/**
	 * Indexed by type 1 to 3; slot 0 is null, and pick is only called with 1 to 3.
	 */
	final TextView[] texts;
	/**
	 * The default button names per type, shown again when the first option of that type is picked.
	 */
	final String[] names = {"", "排序", "来源", "标签"};
	final ArrayList sorts = new ArrayList();
	ArrayList refers = new ArrayList();
	ArrayList labels = new ArrayList();
	final FilterAdapter sortListAdapter;
	public final FilterAdapter referListAdapter;
	public final FilterAdapter labelListAdapter;
	/**
	 * Four slots so the type number indexes directly; slot 0 stays null.
	 */
	final OnSelectListener[] listeners = new OnSelectListener[4];
	private final MyGridView grid;

	public FilterMenu(Context context, TextView sortText, TextView referText, TextView labelText, TextView timeText) {
		super(context);
		texts = new TextView[] {null, sortText, referText, labelText};
		LayoutInflater.from(context).inflate(R.layout.view_label_popup, this);
		grid = (MyGridView) findViewById(R.id.gv_label);
		// The default sort comes first and starts out selected.
		sorts.add(new ClassifyItemBean("", "综合"));
		sorts.add(new ClassifyItemBean("3", "价格从低到高"));
		sorts.add(new ClassifyItemBean("2", "价格从高到低"));
		sorts.add(new ClassifyItemBean("4", "最新上架"));
		((ClassifyItemBean) sorts.get(0)).setSelected(true);
		// Mode 2 means each grid always shows all its options, never a collapsed row.
		sortListAdapter = new FilterAdapter(context, sorts, 2);
		referListAdapter = new FilterAdapter(context, refers, 2);
		labelListAdapter = new FilterAdapter(context, labels, 2);
		// Each lambda passes its fixed type and reads its list field at tap time.
		sortListAdapter.setOnFilterSelectListener(position -> pick(1, sorts, position));
		referListAdapter.setOnFilterSelectListener(position -> pick(2, refers, position));
		labelListAdapter.setOnFilterSelectListener(position -> pick(3, labels, position));
	}

	/** Shows the options of the type (flag: the grid's columns less one). */
	public void showFilter(int type, int flag) {
		// currentType is static, so every FilterMenu instance shares it.
		currentType = type;
		// A flag of 1 gives 3 columns, and a flag of 2 gives 4.
		grid.setNumColumns(flag + 2);
		// Any type other than 1 or 2 shows the labels.
		grid.setAdapter(type == 1 ? sortListAdapter : type == 2 ? referListAdapter : labelListAdapter);
	}

	public void setReferValue(ArrayList refers) {
		this.refers = refers;
	}

	public void setLabelValue(ArrayList labels) {
		this.labels = labels;
	}

	public void setOnSortSelectListener(OnSelectListener listener) {
		listeners[1] = listener;
	}

	public void setOnReferSelectListener(OnSelectListener listener) {
		listeners[2] = listener;
	}

	public void setOnLabelSelectListener(OnSelectListener listener) {
		listeners[3] = listener;
	}

	private void pick(int type, ArrayList items, int position) {
		// Exactly one option ends up selected: the tapped position.
		for (int i = 0; i < items.size(); i++) {
			((ClassifyItemBean) items.get(i)).setSelected(i == position);
		}
		ClassifyItemBean item = (ClassifyItemBean) items.get(position);
		// Position 0 restores the default name, so picking the first sort puts names[1] back on
		// the button instead of the option's own name.
		texts[type].setText(position == 0 ? names[type] : item.getItemName());
		((FilterAdapter) grid.getAdapter()).notifyDataSetChanged();
		// The listener is told after the grid is notified, and not at all if none is set.
		if (listeners[type] != null) {
			listeners[type].onSelect(item);
		}
	}
}
