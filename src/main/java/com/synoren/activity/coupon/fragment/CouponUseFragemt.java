/*
 * Shows a paged, pull-to-refresh list of coupons fetched with type=canuse, with an invite footer
 * that leaves the screen. onActivityCreated builds the AdDao and NetworkUtil helpers and loads
 * page 1 at once. runInitSteps, the error layout and a pull-down also call loadCoupons(false),
 * while onLoadMore calls loadCoupons(true) for the next page. Responses become HashMaps appended
 * to couponList, the list given to the adapter. loadCoupons needs the views from onCreateView and
 * the helpers from onActivityCreated, so both must have run first.
 */
package com.synoren.activity.coupon.fragment;

import com.common.util.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.OkHttpUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.coupon.adapter.CouponUsedAdapter;
import com.synoren.activity.news.NewsCenterActivity;
import com.synoren.activity.news.NewsListActivity;
import com.synoren.activity.view.PullToRefreshListView;
import com.synoren.activity.view.PullRefreshListener;
import com.synoren.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import com.squareup.okhttp.Call;

public class CouponUseFragemt extends Fragment implements View.OnClickListener,
		PullRefreshListener {
	PullToRefreshListView listView;
	// 用于记录是否有更多数据
	boolean noMoreData;
	// 分页加载变量
	int page = 1, pageSize = 10;
	CouponUsedAdapter adapter;
	/**
	 * One HashMap per coupon. The list is cleared only when a page-1 answer arrives; otherwise
	 * rows are appended to it.
	 */
	ArrayList couponList = new ArrayList();
	private MyDialog dialog;
	private LinearLayout errorLayout;

	private TextView noDataView;

	// 底部刷新loading条
	private ProgressBar loadProgress;
	private NetworkUtil networkUtil;
	// 用户信息助手类
	AdDao userInfoHelper;
	/**
	 * Set on each loadCoupons call, but the response path here decides between clearing and
	 * appending from page, not from this flag.
	 */
	private boolean loadingMore;
	private String mainTag;

	private View footerView;
	TextView footerTextView, emptyFootText;

	private HashMap paramMap = new HashMap();
	private int tabIndex = 0, pendingIndex = -1;
	/**
	 * Cached so a recreated view reuses the layout inflated the first time.
	 */
	private View rootView;

	/**
	 * 完成刷新
	 */
	final void finishRefresh() {
		// Stops both indicators, since the callbacks do not track whether a pull-down or a pull-up
		// started the request.
		listView.stopRefresh(true);
		listView.stopLoadMore();
	}
	private void loadCoupons(boolean more) {
		loadingMore = more;
		if (networkUtil.isConnectingToInternet()) {
			errorLayout.setVisibility(View.GONE);
			if (more) {
				// The page is advanced before sending. After a refresh page is 1, so the next
				// pull-up requests pageNo=2.
				page++;
			} else {
				page = 1;
			}
			// Only phone (str[0]), userkey (str[3]), page and type are sent. No request is made
			// when str[0] is empty.
			String[] str = userInfoHelper.getUserInfo(null);
			String phone;
			if (!StringUtils.isEmpty(str[0])) {
				phone = str[0];
				try {
					OkHttpUtils.getdata("http://api.example/appapi" + "?act=getcplog"
							+ "&phone=" + phone + "&userkey=" + str[3]
							+ "&pageNo=" + page
							+ "&type=canuse",
							true, new OkHttpUtils.MyCallback() {
						@Override
						public void onResponse(String result) {
							JSONObject object;
							try {
								object = new JSONObject(result);
								int code = object.getInt("code");
								// Code 100 carries data.cplist. Codes 0 to -3 show the data string
								// as a toast. Any other code only reaches the shared steps after
								// the switch.
								switch (code) {
									case 100:

										JSONObject dataObject = object.getJSONObject("data");
										// 优惠券
										JSONArray couponListObject = dataObject
												.getJSONArray("cplist");

										if (couponListObject != null) {
											// A refresh sets page to 1 before sending, so its
											// answer empties the list; any later page is appended.
											if (page == 1) {
												couponList.clear();
												// Fewer than 10 rows ends paging. A page of exactly
												// 10 leaves noMoreData false, so one more pull-up is
												// sent; if that page brings 0 rows, the flag turns
												// true.
												noMoreData = couponListObject
														.length() < 10;
											} else {
												noMoreData = couponListObject
														.length() < 10;
												loadingMore = false;
											}
                                            footerTextView.setVisibility(View.VISIBLE);
											for (int i = 0; i < couponListObject
													.length(); i++) {
												HashMap map = new HashMap();
												JSONObject couponOjbect = couponListObject
														.getJSONObject(i);
												// 优惠券信息
												map.put("trafficId",
														couponOjbect
																.getString("cpid"));
												map.put("trafficName",
														couponOjbect
																.getString("cpname"));
												map.put("value",
														couponOjbect
																.getString("cptype"));
												int state = couponOjbect
														.getInt("cpstatus");
												String state2 = "";
												// cpstatus 1 and 2 get labels and any other value
												// gets an empty label; the raw number is also stored
												// under state2.
												switch (state) {
													case 1:
														state2 = "活动中";
														break;
													case 2:
														state2 = "已使用";
														break;
												}
												map.put("state", state2);

												map.put("state2", state);
												// The expiry date is stored with its label and a
												// line break prefixed.
												map.put("start_date",
														"有效期至：\n"
																+ couponOjbect
																.getString("cpexpDate"));
												
												// The amount here is read from the expprice key of
												// each coupon.
												map.put("expprice",
														couponOjbect.getString("expprice"));
												map.put("code",
														couponOjbect.getString("cpordersn"));
												map.put("shop",
														couponOjbect.getString("cpsname"));

												couponList.add(map);
											}
										}
										// The load-more indicator is closed here for later pages,
										// and again in finishRefresh.
										if (page > 1) {
											listView.stopLoadMore();
										}

										// The adapter is notified only after a code-100 response;
										// other codes and parse failures leave it unnotified.
										adapter.notifyDataSetChanged();
										break;
									case 0: // 失败
									case -1:
									case -2:
									case -3:
										Toast.makeText(getActivity(),
												object.getString("data"),
												Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
							}
							// Runs after the switch for any code and after a swallowed
							// JSONException: it shows the empty text if nothing is listed, then
							// stops the indicators.
							if (couponList.size() <= 0) {
								noDataView.setVisibility(View.VISIBLE);
								noDataView.setText("这里空空如也！");
							}
							finishRefresh();
							// The invite footer is visible only while couponList is empty.
							footerView.setVisibility(couponList.size() <= 0 ? View.VISIBLE
									: View.GONE);
						}

						@Override
						public void onError(Call arg0, Exception e) {
							// A failed call keeps the current rows and only stops the indicators
							// and shows a toast.
							finishRefresh();
							ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
						}
					});
				} catch (Exception e1) {
					// An exception thrown while building or issuing the request still stops the
					// indicators.
					finishRefresh();
				}
			}
		} else {// 没有网络连接
			// Offline, no page change and no request happen. The error layout is shown only for a
			// refresh when nothing is listed, so existing rows stay on screen.
			if (more) {
				ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
				listView.stopLoadMore();
			} else {
				ToastUtils.show(getActivity(), "连接网络失败，请检查你的网络！");
				listView.stopRefresh(true);
				if (couponList.size() <= 0) {
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// On recreation the cached rootView is reused after its old parent's children are removed,
		// so it can be attached again.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.task_pull_to_refresh, null);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.weibolist);
		noDataView = (TextView) rootView.findViewById(R.id.pull_to_nodata);
		
		loadProgress = (ProgressBar) rootView
				.findViewById(R.id.pull_to_load_progress);
		errorLayout = (LinearLayout) rootView
				.findViewById(R.id.error_layout);
		
		//分享邀请尾
		if (footerView != null) {
			// The earlier footer is taken off before a new one is inflated, keeping a single
			// footer across repeated onCreateView calls.
			listView.removeFooterView(footerView);
		}
		footerView = inflater.inflate(R.layout.fragment_coupon_foot, null);
		footerTextView = (TextView) footerView.findViewById(R.id.tv_foot);
		emptyFootText = (TextView) footerView.findViewById(R.id.tv_foot_none);
		emptyFootText.setText("暂无优惠券");
		footerTextView.setText("分享邀请获更多优惠券，去看看");
		listView.setPullToRefreshListViewListener(this);
		listView.addFooterView(footerView);
		listView.setTimeTag("FragmentClassify");
		listView.setPull2RefreshEnable(true);
		listView.setPull2LoadMoreEnable(true);
		// A fresh adapter is built each time over the same couponList, so previously loaded rows
		// show again.
		adapter = new CouponUsedAdapter(getActivity());
		adapter.setData(couponList);
		listView.setAdapter(adapter);

		errorLayout.setOnClickListener(this);
		footerTextView.setOnClickListener(this);

		listView.setVisibility(View.VISIBLE);
		loadProgress.setVisibility(View.GONE);
		dialog = new MyDialog(getActivity(), "dialog",
				new DialogListener());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void runInitSteps() {
		// Hides the invite text until a response shows it again, then reloads page 1.
		footerTextView.setVisibility(View.GONE);
		loadCoupons(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainTag = MainFragementActivity.currentTag;
		userInfoHelper = new AdDao(3, getActivity());
		networkUtil = new NetworkUtil(getActivity());
		// The first load runs immediately here, after the helpers loadCoupons depends on have been
		// created.
		loadCoupons(false);
	}

	@Override
	public void onLoadMore() {

		// After a short page, a pull-up only shows a toast and stops the indicator; a refresh
		// response recomputes noMoreData.
		if (noMoreData) {
			ToastUtils.show(getActivity(), "没有更多了");
			listView.stopLoadMore();
		} else {
			loadCoupons(true);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The error layout retries a full refresh from page 1.
			case R.id.error_layout:
				loadCoupons(false);
				break;
			// The invite text logs an event, finishes the host activity and broadcasts the
			// inviteReceiver action. It also finishes NewsListActivity and NewsCenterActivity when
			// ActivityStack holds them.
			case R.id.tv_foot:
				Mofang.onExtEvent(getActivity(),5916, "event", "", 0, null, "", "");

				getActivity().finish();
				Intent intent = new Intent("inviteReceiver");
				getActivity().sendBroadcast(intent);
				if(ActivityStack.getInstance().getActivity(NewsListActivity.class) != null){
					ActivityStack.getInstance().finishActivity(NewsListActivity.class);
				}
				if(ActivityStack.getInstance().getActivity(NewsCenterActivity.class) != null){
					ActivityStack.getInstance().finishActivity(NewsCenterActivity.class);
				}

				break;
		}
	}

	/**
	 * Listener for the untitled dialog built in onCreateView; its back callback does nothing.
	 */
	public class DialogListener implements MyDialog.OnCustomDialogListener {

		@Override
		public void back(String str) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
