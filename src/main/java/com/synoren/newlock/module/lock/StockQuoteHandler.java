/*
 * Writes a stock quote reply into the fragment's quote panel. The reply must carry an error_code
 * of "0". The data object of the first result entry then supplies name and gid for the title, plus
 * nine more fields from nowPri to traAmount, each going into its own TextView. Any exception, such
 * as a missing key, stops the filling at that point and is ignored; I/O errors are ignored too.
 */
package com.synoren.newlock.module.lock;

import java.io.IOException;

import org.json.JSONObject;

import com.common.util.JsonResponseHandler;

class StockQuoteHandler extends JsonResponseHandler{

	final StockFragment fragment;
	StockQuoteHandler(StockFragment stockFragmentV){
		fragment = stockFragmentV;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			if ((response != null) && (response.getString("error_code").toString().equals("0"))) {
				JSONObject data = response.getJSONArray("result").getJSONObject(0).getJSONObject("data");
				fragment.stockName.setText(data.get("name").toString() + "(" + data.get("gid").toString() + ")");
				fragment.stockPrice.setText(data.get("nowPri").toString());
				fragment.stockIncrease.setText(data.get("increase").toString());
				fragment.stockIncreasePercent.setText(data.get("increPer").toString());
				fragment.todayOpen.setText(data.get("todayStartPri").toString());
				fragment.yesterdayClose.setText(data.get("yestodEndPri").toString());
				fragment.todayHigh.setText(data.get("todayMax").toString());
				fragment.todayLow.setText(data.get("todayMin").toString());
				fragment.tradeVolume.setText(data.get("traNumber").toString());
				fragment.tradeAmount.setText(data.get("traAmount").toString());
			}
		} catch (Exception e) {
		}
	
	}

	@Override
	public void onError(IOException error) {}
}
