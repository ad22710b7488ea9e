/*
 * Toggles a favourite row's ifChoose flag while the adapter is in edit mode. It then rebuilds
 * selectedIds from every chosen row of favoriteList and redraws the list.
 */
package com.synoren.activity.mine.acticity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * A row of MineFavoriteActivity while editing: picks it or leaves it, and the picked goods ids
 * ("id,id,") are what the cancel button drops.
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final MineFavoriteActivity activity;

	FavoriteItemClickListener(MineFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Taps outside edit mode, or on items that aren't row maps, change nothing.
		if (!activity.favoriteAdapter.isEditing() || !(item instanceof HashMap)) {
			return;
		}
		HashMap row = (HashMap) item;
		// A missing flag counts as false, so the first tap chooses the row.
		row.put("ifChoose", !Boolean.TRUE.equals(row.get("ifChoose")));
		// The ids are rebuilt from the whole list in list order, not edited in place. Choosing
		// rows with goodsId 7 and 9 gives "7,9," with a trailing comma; choosing none gives an
		// empty string.
		StringBuilder ids = new StringBuilder();
		for (Object each : activity.favoriteList) {
			if (Boolean.TRUE.equals(((HashMap) each).get("ifChoose"))) {
				ids.append(((HashMap) each).get("goodsId")).append(',');
			}
		}
		activity.selectedIds = ids.toString();
		activity.favoriteAdapter.notifyDataSetChanged();
	}
}
