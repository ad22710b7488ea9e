/*
 * A LinearLayout that inflates view_label_popup and fills its MyGridView through a FilterAdapter
 * over its own labels list. It listens to that adapter, keeps one label selected, writes the pick
 * onto labelText and passes the ClassifyItemBean to an optional OnLabelSelectListener. setLabels
 * should run before any pick, since a pick indexes into labels.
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
 * The drop-down of goods labels under the filter bar: a grid of labels; picking one marks it,
 * names it on the label button and tells the listener.
 */
public class LabelPopupHelper extends LinearLayout implements FilterAdapter.OnFilterSelectListener {

	/** Told the picked label. */
	public interface OnLabelSelectListener {
		void onLabelSelect(ClassifyItemBean label);
	}

	final TextView labelText;
	/**
	 * Owned by this view and handed to the adapter, so changes made here show after
	 * notifyDataSetChanged.
	 */
	final ArrayList labels = new ArrayList();
	final FilterAdapter adapter;
	OnLabelSelectListener listener;

	public LabelPopupHelper(Context context, TextView sortText, TextView referText, TextView labelText,
			TextView timeText) {
		super(context);
		this.labelText = labelText;
		LayoutInflater.from(context).inflate(R.layout.view_label_popup, this);
		adapter = new FilterAdapter(context, labels, 2);
		adapter.setOnFilterSelectListener(this);
		((MyGridView) findViewById(R.id.gv_label)).setAdapter(adapter);
	}

	public void setOnLabelSelectListener(OnLabelSelectListener listener) {
		this.listener = listener;
	}

	/** The labels offered, the first one ("all") picked. */
	public void setLabels(ArrayList items) {
		// Copies the items into this list, so the caller's list can change afterwards without
		// touching the grid.
		labels.clear();
		labels.addAll(items);
		// An empty list leaves nothing selected instead of failing on get(0).
		if (!labels.isEmpty()) {
			((ClassifyItemBean) labels.get(0)).setSelected(true);
		}
		adapter.notifyDataSetChanged();
	}

	/** Redraws the options before the drop-down shows (attr 3: the labels, the only kind it holds). */
	public void refreshLabels(int attr, int flag) {
		// Only redraws; the selection stays as the last pick made.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFilterSelect(int position) {
		// Marks only position as selected and clears any earlier pick, so exactly one label is
		// selected at a time.
		for (int i = 0; i < labels.size(); i++) {
			((ClassifyItemBean) labels.get(i)).setSelected(i == position);
		}
		ClassifyItemBean label = (ClassifyItemBean) labels.get(position);
		// Position 0 is the "all" label, so the button goes back to its default caption rather
		// than naming it.
		labelText.setText(position == 0 ? "标签" : label.getItemName());
		adapter.notifyDataSetChanged();
		// With no listener set, the pick still shows in the grid and on the button.
		if (listener != null) {
			listener.onLabelSelect(label);
		}
	}
}
