/*
 * Turns a tap on a stock row into a selection: it reads the row's "symbol" and "name" from
 * stockData, stores them on the activity and passes them to loadStockCodes.
 */
package com.synoren.activity.more;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SelectStockItemClickListener implements AdapterView.OnItemClickListener {

    SelectStockItemClickListener(SelectStockActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's positions count its header views first
        position -= activity.stockListView.getHeaderViewsCount();
        // With one header view, tapping list position 3 reads stockData index 2.
        activity.selectedCode = ((HashMap<String, Object>) activity.stockData.get(position)).get("symbol").toString();
        activity.selectedName = ((HashMap<String, Object>) activity.stockData.get(position)).get("name").toString();
        activity.loadStockCodes(activity.selectedCode, activity.selectedName);
    }

    private SelectStockActivity activity;
}
