/*
 * Hosts a WebView inside a PullToRefreshLayout that loads a fixed game address. onCreateView
 * inflates the layout, wires the refresh listeners and reads the title from the host activity's
 * intent. onActivityCreated then configures the WebView, exposes the stored user info to page
 * scripts and loads the page. It also registers a receiver for the "refreshGameWebFragment"
 * action, which onDestroy unregisters. loadPage reloads the address only after loadWebContent has
 * created internetUtil.
 */
package com.synoren.activity.game;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.util.JsObject;

public class GameWebFragment extends Fragment {
	String html = "";
	private String url;
	private WebView webView;
	private String title;
	private PullToRefreshLayout refreshLayout;
	private TextView failureView;
	private NetworkUtil internetUtil;
	private AdDao gameHelper;
	private View rootView;

	/**
	 * Built when the field is initialised and given this fragment; it is active only between
	 * registration in onActivityCreated and unregistration in onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(
			this);

	/**
	 * The address is fixed whatever the intent carries; only the title is read from it, and
	 * onPause later compares that title to decide whether to reload.
	 */
	private void readIntentArgs() {
		Intent intent = getActivity().getIntent();
		url = "http://games.vendor.example/";
		title = intent.getStringExtra("title");
	}

	/**
	 * Package-visible so collaborators can trigger a reload; it uses internetUtil, so it must not
	 * run before loadWebContent; when offline it does nothing and the current visibility stays.
	 */
	final void loadPage() {
		if (internetUtil.isConnectingToInternet()) {
			failureView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		}
	}

	private void initViews(View view) {
		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		// Both listeners are set before the WebView is looked up; SuccessRefreshListener receives
		// this fragment.
		refreshLayout.setOnRefreshListener(new RefreshListener());
		refreshLayout
.setOnSuccessRefresh(new SuccessRefreshListener(
				this));
		webView = (WebView) view.findViewById(R.id.content_view);
		failureView = (TextView) view.findViewById(R.id.tv_failure);
	}

	/**
	 * Runs once per onActivityCreated. When online, it sets the user agent, enables JavaScript,
	 * DOM storage and database storage, and turns off caching before the first load; when offline,
	 * it shows only the failure text.
	 */
	private void loadWebContent() {
		internetUtil = new NetworkUtil(getActivity().getApplicationContext());
		if (internetUtil.isConnectingToInternet()) {
			html = "<html><body><h1 style='font-size:14px;font-weight:nomal'>连接网络失败,请检查你的网络!</h1></body></html>";
			failureView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			WebSettings webSettings = webView.getSettings();
			webSettings.setUserAgentString("Webkit5");
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(false);
			webSettings.setDomStorageEnabled(true);
			webSettings.setDatabaseEnabled(true);
			//不使用缓存，总是从网络上读取数据
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			FragmentActivity conx = getActivity();
			gameHelper = new AdDao(3, conx
					.getBaseContext());
			// The user info for the current userName is wrapped in a JsObject and, with JavaScript
			// enabled, page scripts reach it under the name "__a__".
			String[] s = gameHelper.getUserInfo(MainFragementActivity.userName);
			JsObject jo = new JsObject(s, conx);
			webView.addJavascriptInterface(jo, "__a__");
			webView.loadUrl(url);
			webView.setWebChromeClient(new GameChromeClient(
					this));
			webView.setWebViewClient(new GameWebViewClient(
					this));
		} else {
			failureView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root view's XML layout parameters are not applied
		// against a container.
		rootView = inflater.inflate(R.layout.game_webview, null);
		initViews(rootView);
		// Runs before onActivityCreated, so url and title are set before loadWebContent uses them.
		readIntentArgs();

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadWebContent();
		getActivity().registerReceiver(refreshReceiver,
				new IntentFilter("refreshGameWebFragment"));
	}
	

	@Override
	public void onResume() {
		super.onResume();
        Mofang.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
        if (webView != null) {
            // This local shadows the url field; the page is reloaded on pause only once a page has
            // loaded and the title equals the fixed literal.
            String url = webView.getUrl();
            if (url != null && "公告".equals(title)) {
                webView.reload();
            }
        }
		Mofang.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on the registration made in onActivityCreated; Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		getActivity().unregisterReceiver(refreshReceiver);
		
		if (webView != null) {
			try {
				// The WebView is detached from its parent before it is destroyed; any exception is
				// printed, so the ActivityStack step below still runs.
				refreshLayout.removeView(webView);
				webView.removeAllViews();
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Removes the host activity, not this fragment, from ActivityStack.
		ActivityStack.getInstance().finishActivity(getActivity());

	}

}
