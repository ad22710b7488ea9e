/*
 * Fragment for the earnings home screen: it requests the account's totals, sign-in state, notice
 * text and up to five banner ads, and shows them. onActivityCreated creates the network checker
 * and both AdDao stores before the first requestData, and onResume asks again through refresh.
 * loadingState keeps requests from overlapping. applyServerData decrypts a reply and also caches
 * the totals as one '#'-joined record. loadCachedRecord uses that record to fill the screen when
 * the device is offline, sending fails or parsing throws. Clicks are routed to small listener
 * classes that each hold this fragment.
 */
package com.synoren.activity.shouyi;

import com.common.util.StringUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.common.config.DisplayConfig;
import com.common.db.AdDao;
import com.common.db.Record;
import com.common.util.PhoneUtils;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.JsonUtil;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.squareup.picasso.Picasso;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

// 用于获取签到的状态和提醒文字信息
public class ShouyiFragment extends Fragment {
	public static int counter = 0;
	private NetworkUtil networkChecker;
	/**
	 * Created in onCreateView with NoOpCallback and reused for the offline message; requestData
	 * closes that message when a new attempt starts.
	 */
	ResultDialog errorDialog;
	ResultDialog secondaryDialog;
	private String inviteCode;
	String account;
	/**
	 * Set from the reply's "noticeLink" only when the key is present; otherwise it keeps its
	 * previous value.
	 */
	String noticeLink;
	private int screenWidth;
	// 5张广告横幅的链接
	String notifyLink1;
	/**
	 * Written by applyServerData by display order and read by NoticeClickListener when a banner is
	 * tapped.
	 */
	String notifyLink2;
	String notifyLink3;
	String notifyLink4;
	String notifyLink5;
	private String notifyExtraLink;

	private SignInFragment signInDialog;
	private TextView noticeText;

	private int bannerWidth;
	private int notify2Width;
	private int notify3Width;
	private int notify4Width;
	private int notify5Width;
	private int bannerHeight;
	private int notify2Height;
	private int notify3Height;
	private int notify4Height;
	private int notify5Height;
	private TextView shouyiTitleView;
	private ImageView noticeImage;
	private ImageView notifyImage1;
	private ImageView notifyImage2;
	private ImageView notifyImage3;
	private ImageView notifyImage4;
	private ImageView notifyImage5;
	private View rootView;
	private TextView totalMoneyText;
	private TextView todayMoneyText;
	private TextView sumMoneyText;
	private TextView activeMoneyText;
	private TextView toActListButton;
	private TextView signInCheckView;
	private TextView scoreExplainView;
	/**
	 * "0" means not signed in today, and any other value shows the signed-in icon; it is kept as
	 * the fifth field of the cached record.
	 */
	private String signInStatus = "0";
	private String cachedRecord = "";
	private String cachedState = "";

	/**
	 * 1 while a request is pending, so requestData returns early; loadCachedRecord sets it back to
	 * 0.
	 */
	int loadingState = 0;
	/**
	 * Taken from the reply's "taskStatus", defaulting to 1 when the key is absent.
	 */
	private int taskStatus = 1;
	/**
	 * AdDao store 2, holding the single "shouyiRecord" cache row; null until onActivityCreated.
	 */
	private AdDao recordCache = null;
	/**
	 * AdDao store 3, holding the saved user log whose fields requestData sends; null until
	 * onActivityCreated.
	 */
	AdDao accountStore = null;
	private AlertDialog alertDialog = null;
	/**
	 * One listener serves all five banners and tells them apart by view id.
	 */
	private View.OnClickListener notifyClickListener = new NoticeClickListener(this);

	/**
	 * The sign-in icon switches to the signed-in image before the dialog opens. Without an account
	 * only the icon changes. The isAdded checks skip both steps on a detached fragment.
	 */
	final void showSignInDialog() {
		if (isAdded()) {
			try {
				signInCheckView.setBackgroundResource(R.mipmap.shouyi_signin_after);
			} catch (Exception e) {
			}
		}
		if (isAdded() && !TextUtils.isEmpty(account)) {
			signInDialog = new SignInFragment(getActivity(), account,this);
			signInDialog.show(getFragmentManager(), "ShouyiSignInDialog");
		}
	}

	// 获取网络图片的url，加载图片
	private void loadNoticeImage(ImageView view, String imgUrl) {
		// The loading image is shown both while the banner is fetched and when the fetch fails.
		Picasso.with(getContext()).load(imgUrl).placeholder(R.mipmap.yq_upload_loading)
				.error(R.mipmap.yq_upload_loading).into(view);
	}

	/**
	 * Forwards a reply to applyServerData.
	 */
	static void access$3200(ShouyiFragment fragment, JSONObject response) {
		fragment.applyServerData(response);
	}

	// 用于展示的界面数据
	private void updateSummary(String usage, String sum, String today,String active) {

		// A value of "0" leaves the current text in place, so zeros from the server or the cache
		// never overwrite a shown number. applyServerData passes activeIncome as sum and toActNum
		// as active.
		if (!usage.equals("0")) {
			totalMoneyText.setText(usage);
		}
		if (!sum.equals("0")) {
			sumMoneyText.setText(sum);
		}
		if (!today.equals("0")) {
			todayMoneyText.setText(today);
		}
		if (!active.equals("0")) {
			activeMoneyText.setText(active);
		}

		// Picks the sign-in icon from signInStatus, which applyServerData or loadCachedRecord sets
		// before calling here.
		if (signInStatus.equals("0")) {
			if (isAdded()) {
				signInCheckView
						.setBackgroundResource(R.mipmap.shouyi_signin_before);
			}
		} else {
			if (isAdded()) {
				signInCheckView
						.setBackgroundResource(R.mipmap.shouyi_signin_after);
			}
		}
		//发送积分更新的广播
		if(isAdded()){
			// Sent after every update with "adds" set to "0"; it needs getActivity, hence the
			// isAdded check.
			Intent intent = new Intent("com.synoren.lock.score");
			intent.putExtra("adds","0");
			getActivity().sendBroadcast(intent);
		}
        	}

	/**
	 * Decrypts the four totals and the sign-in flag, caches them, then sets the invite code, score
	 * explanation, notice and banners, and finally shows the totals. Any exception, such as a key
	 * missing for getString, sends control to loadCachedRecord. If that happens after the cache
	 * write, the cache already holds this reply's totals.
	 */
	void applyServerData(JSONObject response) {
		String totalIncome = "0";
		String activeIncome = "0";
		String todayIncome = "0";
		String toActNum = "0";
		try {
			// 各个参数的收入情况
			if (response.getString("usagenum") == null) {
				totalIncome = "0";
			} else {
				totalIncome = CryptoUtil.decrypt(response
						.getString("usagenum"));
			}
			if (response.getString("actnum") == null) {
				activeIncome = "0";
			} else {
				activeIncome = CryptoUtil
						.decrypt(response.getString("actnum"));
			}
			if (response.getString("todaynum") == null) {
				todayIncome = "0";
			} else {
				todayIncome = CryptoUtil.decrypt(response
						.getString("todaynum"));
			}
			if (response.getString("toactnum") == null) {
				toActNum = "0";
			} else {
				toActNum = CryptoUtil
						.decrypt(response.getString("toactnum"));
			}
			// 今日签到情况
			if (StringUtils.isEmpty(JsonUtil
					.getDecryptedString(response, "todaysignIn"))) {
				signInStatus = "0";
			} else {
				signInStatus = CryptoUtil
						.decrypt(response.getString("todaysignIn"));
			}
			taskStatus = response.optInt("taskStatus", 1);
			if (response.has("noticeLink")) {
				noticeLink = response.getString("noticeLink");
			}

			// 更新本地积分的缓存
			Record record = recordCache.queryRecord("shouyiRecord");
			if (record != null) {
				recordCache.deleteRecord("shouyiRecord");
			}
			// The order total#active#today#toAct#signIn must match the indices loadCachedRecord
			// reads; e.g. "120#30#5#2#1".
			String extraDetail = totalIncome + "#" + activeIncome + "#"
					+ todayIncome + "#" + toActNum + "#" + signInStatus;
			recordCache.insertRecord("shouyiRecord", extraDetail, 0, 0.0F);
			// The invite code is also stored in the static MainFragementActivity.inviteCode.
			inviteCode = response.getString("ivcode");
			MainFragementActivity.inviteCode = inviteCode;
			// 积分兑换说明
			if (response.getString("msg").equals("2")
					&& response.has("scoreStr")) {
				if (response.getString("msg").equals("2")
						&& response.getString("scoreStr") != null) {
					scoreExplainView.setVisibility(View.VISIBLE);
					scoreExplainView.setOnClickListener(new ScoreDialogClickListener(this,response));
				} else {
					scoreExplainView.setVisibility(View.GONE);
				}
			} else {
				scoreExplainView.setVisibility(View.GONE);
			}
			// 公告信息
			if (response.getString("msg").equals("2")
					&& response.has("noticeStr")) {
				if (response.getString("msg").equals("2")
						&& !StringUtils.isEmpty(response.getString("noticeStr"))) {
					// noticeStr is split on "##". Non-empty text before it is shown as text; when
					// that part is empty, the part after it is loaded as an image. Without "##"
					// neither view changes.
					if (response.getString("noticeStr").contains("##")) {
						String[] notify = response.getString("noticeStr")
								.split("##");
						if (!StringUtils.isEmpty(notify[0])) {
							// 展示文字信息
							noticeText.setVisibility(View.VISIBLE);
							noticeText.setText(notify[0]);
							noticeImage.setVisibility(View.GONE);
						} else {
							if (!StringUtils.isEmpty(notify[1])) {
								// 展示网络图片信息
								noticeText.setVisibility(View.GONE);
								noticeImage.setVisibility(View.VISIBLE);
								Picasso.with(getActivity()).load(notify[1])
										.into(noticeImage);

							}
						}
					}
				} else {
					noticeText.setVisibility(View.GONE);
					noticeImage.setVisibility(View.GONE);
				}
			} else {
				noticeText.setVisibility(View.GONE);
				noticeImage.setVisibility(View.GONE);
			}
			// notice信息加载
			if (response.getString("msg").equals("2")
					&& response.has("noticeList")) {
				// Each entry's noticeLink is "url##type", and its noticeStr is the image address.
				// The url is stored by noticeDisplayOrder 1 to 5, and other orders are ignored. A
				// link without "##" throws, and the screen falls back to the cache.
				JSONArray notifyJsonArray = response
						.getJSONArray("noticeList");
				for (int i = 0; i < notifyJsonArray.length(); i++) {
					JSONObject notifyObject = notifyJsonArray.getJSONObject(i);
					String sub_url = notifyObject.getString("noticeStr");
					String track_url = notifyObject.getString("noticeLink");
					String[] t_url = track_url.split("##");
					String url = t_url[0];
					String linkType = t_url[1];
					switch (Integer.valueOf(notifyObject
							.getString("noticeDisplayOrder"))) {
					case 1:
						notifyLink1 = url;
						notifyExtraLink = linkType;
						loadNoticeImage(notifyImage1, sub_url);
						break;
					case 2:
						notifyLink2 = url;
						notifyExtraLink = linkType;
						loadNoticeImage(notifyImage2, sub_url);
						break;
					case 3:
						notifyLink3 = url;
						notifyExtraLink = linkType;
						loadNoticeImage(notifyImage3, sub_url);
						break;
					case 4:
						notifyLink4 = url;
						notifyExtraLink = linkType;
						loadNoticeImage(notifyImage4, sub_url);
						break;
					case 5:
						notifyLink5 = url;
						notifyExtraLink = linkType;
						loadNoticeImage(notifyImage5, sub_url);
						break;
					}

				}
			}
			// Arguments map total, active, today and toAct onto updateSummary's usage, sum, today
			// and active.
			updateSummary(totalIncome, activeIncome, todayIncome, toActNum);

		} catch (Exception e) {
			loadCachedRecord();
		}

	}

	/**
	 * Rebuilds the screen from the cached "shouyiRecord"; e.g. "120#30#5#2#1" gives totals 120,
	 * 30, 5 and 2 and sign-in status "1". A record with only four fields keeps the current
	 * signInStatus. loadingState is cleared even when no record exists.
	 */
	final void loadCachedRecord() {
		Record mRecord = recordCache.queryRecord("shouyiRecord");

		if (mRecord != null) {
			String subMessage = mRecord.getUserName();
			String[] subRecords = subMessage.split("#");
			if (subRecords.length > 4) {
				signInStatus = subRecords[4];
			}

			updateSummary(subRecords[0], subRecords[1], subRecords[2],
					subRecords[3]);
		}
		loadingState = 0;
	}

	private void requestData(int showLoading) {

		// A call made while a request is pending is dropped.
		if (loadingState == 1) {
			return;
		}
		loadingState = 1;
		// An earlier offline message is closed when a new attempt begins; any other message on the
		// dialog stays open.
		if (errorDialog != null
				&& errorDialog.isShowing()
				&& errorDialog.getMessage() != null
				&& "连接网络失败,请检查你的网络!".equals(errorDialog.getMessage())) {
			errorDialog.dismiss();
		}
		if (networkChecker.isNetworkConnected()) {
			// A null log returns without a request and leaves loadingState at 1. An empty log
			// means no saved login, so the login screen replaces this activity. Indices 0, 1 and 3
			// supply account, pwd and userkey.
			String[] userLog = accountStore.queryUserLog(null);
			if (userLog == null) {
				return;
			}
			if (userLog.length == 0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
				return;
			}
			account = userLog[0];
			// The account is also shared through the static MainFragementActivity.userName.
			MainFragementActivity.userName = account;
			try {
				// The reply is handled by a StatusResponseHandler holding this fragment; if
				// building or sending the request throws, the cached record is shown instead.
				HttpClient2.get("http://service.example/api?act=tl"
						+ "&account="
						+ CryptoUtil.encrypt(userLog[0]) + "&pwd="
						+ userLog[1] + "&userkey=" + userLog[3]
						+ "&versioncode="
						+ PhoneUtils.getVersionCode(getActivity()), true,
						(Handler) new StatusResponseHandler(this));
			} catch (Exception e1) {
				loadCachedRecord();
			}

		} else {
			// Offline: show the network message, which the next requestData closes, then fill the
			// screen from the cache.
			errorDialog.setMessage("连接网络失败,请检查你的网络!");
			errorDialog.setType(2);
			errorDialog.setupView();
			errorDialog.show();

			loadCachedRecord();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.shouyi_activity, null);

		totalMoneyText = (TextView) rootView.findViewById(R.id.totalMony);
		todayMoneyText = (TextView) rootView.findViewById(R.id.todaymony);
		sumMoneyText = (TextView) rootView.findViewById(R.id.summony);
		activeMoneyText = (TextView) rootView.findViewById(R.id.acmony);

		shouyiTitleView = (TextView) rootView.findViewById(R.id.shouyi);
		scoreExplainView = (TextView) rootView
				.findViewById(R.id.shouyi_score_explain);
		
		noticeText = (TextView) rootView.findViewById(R.id.shouyi_notify_tv);
		noticeImage = (ImageView) rootView
				.findViewById(R.id.shouyi_notify_iv);
		toActListButton = (TextView) rootView
				.findViewById(R.id.yq_to_act_list_btn);
		TextView todayMsgView = (TextView) rootView.findViewById(R.id.todaymsg);
		TextView ttMsgView = (TextView) rootView.findViewById(R.id.ttmsg);
		signInCheckView = (TextView) rootView
				.findViewById(R.id.yq_sign_in_check);
		// Banner sizes scale a 720-wide design to the screen width, multiplying before dividing.
		// On a 1080 screen banner 1 is 1080×300, banner 2 465×622, banner 3 615×243, and banners 4
		// and 5 307×378.
		bannerWidth = DisplayConfig.screenWidth;
		bannerHeight = bannerWidth * 200 / 720;
		notify2Width = bannerWidth * 310 / 720;
		notify2Height = bannerWidth * 415 / 720;
		notify3Width = bannerWidth * 410 / 720;
		notify3Height = bannerWidth * 162 / 720;
		notify4Width = bannerWidth * 205 / 720;
		notify4Height = bannerWidth * 252 / 720;
		notify5Width = notify4Width;
		notify5Height = notify4Height;
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				bannerWidth, bannerHeight);
		bannerParams.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams bannerParams2 = new RelativeLayout.LayoutParams(
				notify2Width, notify2Height);
		bannerParams2.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams bannerParams3 = new RelativeLayout.LayoutParams(
				notify3Width, notify3Height);
		bannerParams3.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams bannerParams4 = new RelativeLayout.LayoutParams(
				notify4Width, notify4Height);
		bannerParams4.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams bannerParams5 = new RelativeLayout.LayoutParams(
				notify5Width, notify5Height);
		bannerParams5.setMargins(0, 0, 0, 0);
		notifyImage1 = (ImageView) rootView
				.findViewById(R.id.iv_notify1);
		notifyImage2 = (ImageView) rootView
				.findViewById(R.id.iv_notify2);
		notifyImage3 = (ImageView) rootView
				.findViewById(R.id.iv_notify3);
		notifyImage4 = (ImageView) rootView
				.findViewById(R.id.iv_notify4);
		notifyImage5 = (ImageView) rootView
				.findViewById(R.id.iv_notify5);
		notifyImage1.setLayoutParams(bannerParams);
		notifyImage2.setLayoutParams(bannerParams2);
		notifyImage3.setLayoutParams(bannerParams3);
		notifyImage4.setLayoutParams(bannerParams4);
		notifyImage5.setLayoutParams(bannerParams5);
		notifyImage1.setOnClickListener(notifyClickListener);
		notifyImage2.setOnClickListener(notifyClickListener);
		notifyImage3.setOnClickListener(notifyClickListener);
		notifyImage4.setOnClickListener(notifyClickListener);
		notifyImage5.setOnClickListener(notifyClickListener);
		// Starts from the values shared through MainFragementActivity until a reply refreshes
		// them.
		account = MainFragementActivity.userName;
		inviteCode = MainFragementActivity.inviteCode;
		// Built here because requestData, first called from onActivityCreated after onCreateView,
		// shows and dismisses this dialog.
		errorDialog = new ResultDialog(getActivity(), "dialog", new NoOpCallback(this));
		errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/**
		 * @注释 添加前往明细界面的代码段
		 */
		DetailClickListener detailListener = new DetailClickListener(this);
		// The title, total and today views all open the detail screen through one
		// DetailClickListener.
		shouyiTitleView.setOnClickListener(detailListener);
		totalMoneyText.setOnClickListener(detailListener);
		ttMsgView.setOnClickListener(detailListener);
		todayMoneyText.setOnClickListener(detailListener);
		todayMsgView.setOnClickListener(detailListener);
		sumMoneyText.setOnClickListener(detailListener);

		ExpendClickListener expendListener = new ExpendClickListener(this);
		// The active total and the to-act button share one ExpendClickListener.
		activeMoneyText.setOnClickListener(expendListener);
		toActListButton.setOnClickListener(expendListener);
		ShareClickListener shareListener = new ShareClickListener(this);
		// Both notice views, text or image, share one ShareClickListener.
		noticeText.setOnClickListener(shareListener);
		noticeImage.setOnClickListener(shareListener);

		// The notice image spans screenWidth from onCreate, with height one eighth of it; e.g.
		// 1080 gives 135.
		ViewGroup.LayoutParams params = noticeImage.getLayoutParams();
		params.width = screenWidth;
		params.height = screenWidth / 8;
		noticeImage.setLayoutParams(params);
		return rootView;
	}

	/**
	 * Re-requests the data; onResume calls it on every resume.
	 */
	public void refresh() {
		requestData(2);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read here so onCreateView can size the notice image.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The stores must exist before requestData, which reads accountStore and, on fallback,
		// recordCache.
		networkChecker = new NetworkUtil(getActivity());
		recordCache = new AdDao(2, getActivity());
		accountStore = new AdDao(3, getActivity());
		// onResume's refresh follows soon after, and loadingState drops it while this request is
		// still pending.
		requestData(1);
		// 点击签到，建立新的对话框
		signInCheckView.setOnClickListener(new SignInClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		Mofang.onResume(getActivity());
		refresh();

	}

}
