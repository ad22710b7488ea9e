/*
 * Handles the JSON reply to the detail screen's score request and writes it into DetailActivity's
 * views. A "msg" of "-10" means the account is signed in elsewhere, so a dialog offers re-login
 * through ReLoginCallback, or CancelLoginListener when it is dismissed. Otherwise "data" holds one
 * JSON record per line. Short "create_time" codes carry per-category totals, and longer, date-like
 * ones feed the chart and today's sum. Finally the change from the earlier total stateA to today's
 * sum stateB is shown as a percentage.
 */
package com.synoren.activity.shouyi;

import android.view.Window;

import com.common.util.CryptoUtil;
import com.common.util.DateUtil;
import com.common.util.JsonResponseHandler;
import com.common.util.ResultDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ScoreLoadCallback extends JsonResponseHandler {
	final DetailActivity activity;
	ScoreLoadCallback(DetailActivity d){
		super();
		this.activity = d;
	}
	@Override
	public void onError(IOException exception) {
		// On a network failure only the loading dialog is closed, and the views keep their
		// previous values.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
		
	@Override
	public void onSuccess(JSONObject response) {
	// Closed before any parsing so the spinner goes away whichever branch follows.
	if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		try {
			if (response != null	&& response.getString("msg").equals("-10")) {
				ResultDialog dialog = new ResultDialog(activity,"dialog", new ReLoginCallback(this));
				dialog.setOnCancelListener(new CancelLoginListener(this));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setMessage("该账号已在其他设备登录,点击重新登录");
				dialog.setType(2);
				dialog.setupView();
				dialog.show();
			} else if (response != null) {
				String data = response.getString("data");
				if (data != null) {

					try {
						List<HashMap> mList = new ArrayList<HashMap>();
						String[] messages = data.split("\n");
						if (messages != null) {

							// A malformed line ends the loop, and only the records parsed before
							// it are kept.
							try {
								for (String info : messages) {
									if (info != null && info.length() > 0) {
										JSONObject jsonObject = new JSONObject(
												info);
										HashMap<String, String> itemHashMap = new HashMap<String, String>();
										itemHashMap.put("num",
												jsonObject.getString("num"));
										itemHashMap.put("type",
												jsonObject.getString("type"));
										itemHashMap.put(
												"create_time",
												jsonObject.getString("create_time"));
										mList.add(itemHashMap);

									}
								}

							} catch (JSONException e1) {
							
							}
						}

						for (HashMap<String, String> item : mList) {
							// Codes of at most two characters are totals: "1" left, "2" right, "3"
							// invite, "4" online, "5" activity, "6" download, and "-5" the earlier
							// total kept in stateA.
							if (item.get("create_time").length() <= 2) {
								if (item.get("create_time").equals("2")) {
									// A decrypted value that is not an integer throws
									// NumberFormatException, and the outer catch then skips all
									// remaining updates.
									int num = Integer.parseInt(CryptoUtil
											.decrypt(item.get("num")));
									activity.rightMoney.setText(num + "");
								} else if (item.get("create_time").equals("1")) {
									int num = Integer.parseInt(CryptoUtil
											.decrypt(item.get("num")));
									activity.leftMoney.setText(num + "");
								} else if (item.get("create_time").equals("3")) {
									int num = Integer.parseInt(CryptoUtil
											.decrypt(item.get("num")));
									activity.inviteMoney.setText(num + "");
								} else if (item.get("create_time").equals("4")) {
									int num = Integer.parseInt(CryptoUtil
											.decrypt(item.get("num")));
									activity.onlineMoney.setText(num + "");
								}else if (item.get("create_time").equals("5")) {
									int num = Integer.parseInt(CryptoUtil
											.decrypt(item.get("num")));
									activity.activityMoney.setText(num + "");
								}else if (item.get("create_time").equals("6")) {
									int num = Integer.parseInt(CryptoUtil
											.decrypt(item.get("num")));
									activity.downloadMoney.setText(num + "");
								}  
								else if ((item.get("create_time").equals("-5"))) {

									activity.stateA=Integer.parseInt(CryptoUtil
											.decrypt(item.get("num")));
									
								}
							}
						}
						if (!mList.isEmpty()) {

							LinkedHashMap<Double, Double> clientList = new LinkedHashMap<Double, Double>();
							String today = DateUtil.getTodayString();
							today = today.replace("-", "");

							BigDecimal sum = new BigDecimal(0);
							for (HashMap<String, String> item : mList) {

								// The day key is everything after the first eight characters, with
								// one leading zero dropped; e.g. "1234567809" gives "09", then
								// "9", then 9.0. Exactly eight characters give an empty day, which
								// fails to parse.
								if (item.get("create_time").length() >= 8) {
									String day = item.get("create_time").substring(8);
									if (day.startsWith("0")) {
										day = day.substring(1);
									}
									// The unrounded decrypted amount goes into sum, while chart
									// values are rounded half-up to two decimals.
									BigDecimal b1 = new BigDecimal(CryptoUtil.decrypt(item.get("num")));
									sum = sum.add(b1);			
									// Amounts for the same day are added up; e.g. 1.005 then 2.5
									// on day 9 give 1.01 plus 2.5, stored as 3.51.
									if (clientList.containsKey(Double.parseDouble(day))) {
										double value =clientList.get(Double.parseDouble(day));						
										double d2=b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();						
										BigDecimal d3=new BigDecimal(d2);						
										BigDecimal d4=new BigDecimal(value);						
										BigDecimal d5=d3.add(d4);					
										clientList.put(Double.parseDouble(day),d5.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
									} else {
										clientList.put(Double.parseDouble(day),b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
									}
								}
							}
							// intValue truncates, so a sum of 12.9 shows as 12.
							activity.stateB = sum.intValue();
							activity.todayMoney.setText(activity.stateB + "");
							// LinkedHashMap hands the chart its days in the order each day first
							// appeared in the data.
							activity.chartView.updateData(clientList);
						}
						// With stateA 200 and stateB 250, (250 − 200) / 200 × 100 gives 25, shown
						// as "25%" with at most two fraction digits. A zero stateA shows fixed
						// text instead of dividing.
						if (activity.stateA != 0) {
							NumberFormat nFormat = NumberFormat.getInstance();
							nFormat.setMaximumFractionDigits(2);
							float increase=((float) (activity.stateB - activity.stateA)/ (float) activity.stateA) * 100;
							activity.rateView.setText(nFormat.format(increase) + "%");
						} else {
							activity.rateView.setText("昨日无积分");
						}
					} catch (Exception e) {
					
					}
				}
			}

		} catch (JSONException e) {
		
		} 
	}
}
