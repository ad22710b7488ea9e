/*
 * Shows one goods item's detail page in a WebView with an exchange button that opens the matching
 * redeem screen. onCreate wires the views and reads account, credentials, goods id, captcha mode
 * and goods type from the intent; onResume then loads the page and asks the server for goods info.
 * Server replies go to GoodsDetailJsonHandler and page events to DetailWebViewClient, both built
 * with this activity.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.Core;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.PhoneUtils;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.synoren.activity.R;
import com.synoren.lock.FullScreenWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品详情页面
 * 
 */
public class GoodsDetailWebActivity extends Activity implements View.OnClickListener
{
	private TextView backText;
	private WebView detailWebView;

	Button exchangeButton, noScoreButton, noGoodButton;
	private FrameLayout buttonContainer;
	private LinearLayout detailLayout;
	private TextView failureText;

	private int msgType,goodsId;
	private String account;
	private AdDao accountStore = null;
	private String pwd, userKey,type,otherLink;
	
	ResultDialog loadingDialog;
	int pendingFlag;
	NetworkUtil networkChecker;
	String titleText,infoText,linkText,errorHtml,tipText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		
		// Paired with removeActivity in onDestroy.
		ActivityStack.getInstance().addActivity(this);

		accountStore = new AdDao(3, getApplicationContext());
		appStore = new AdDao(3, getBaseContext());
		
		initViews();

		// Without extras every field keeps its default: null strings, and 0 for goodsId and
		// msgType; the URL built in loadDetailPage then contains the text null for a missing
		// account.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			account = bundle.getString("account");
			type = bundle.getString("type");
			otherLink = bundle.getString("otherLink");
			goodsId = bundle.getInt("goodsId");
			msgType = bundle.getInt("msgType");
			pwd = bundle.getString("pwd");
			userKey = bundle.getString("userkey");
		}
	}

	@Override
	protected void onDestroy()
	{
		if (detailWebView != null)
		{
			detailWebView.destroy();
			detailLayout.removeView(detailWebView);
		}
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		detailWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		detailWebView.onResume();
		super.onResume();
		// Both run on every resume, not only after onCreate, so returning to this screen always
		// reloads the page and asks for fresh goods info.
		loadDetailPage();
		fetchGoodsInfo();
	}

	private void initViews()
	{
		detailLayout = (LinearLayout) findViewById(R.id.goods_detail_lly);
		backText = (TextView) findViewById(R.id.yq_back);
		exchangeButton = (Button) findViewById(R.id.good_detail_exchange_btn);
		noScoreButton = (Button) findViewById(R.id.good_detail_noscroe_btn);
		noGoodButton = (Button) findViewById(R.id.good_detail_nogood_btn);
		buttonContainer = (FrameLayout) findViewById(R.id.good_detail_btn);
		failureText = (TextView) findViewById(R.id.tv_failure);
		detailWebView = (WebView) findViewById(R.id.good_detail_wv);

		backText.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		noScoreButton.setOnClickListener(this);
		noGoodButton.setOnClickListener(this);
		
		loadingDialog = new ResultDialog(this, "dialog", new GoodsDetailWebNoopCallback(this));

	}

	
	private void loadDetailPage()
	{

		// A new NetworkUtil is built on each load; when offline the buttons and web view are
		// hidden, the failure text is shown and nothing is loaded.
		networkChecker = new NetworkUtil(
				getBaseContext());
		if (networkChecker.isNetworkConnected())
		{
			try
			{
				errorHtml = "<html><body><h1 style='font-size:16px;font-weight:nomal'>连接网络失败,请检查你的网络!</h1></body></html>";
				// Undoes an earlier offline state, since this method runs again on every resume.
				failureText.setVisibility(View.GONE);
				buttonContainer.setVisibility(View.VISIBLE);
				detailWebView.setVisibility(View.VISIBLE);
				detailWebView.getSettings().setUseWideViewPort(true);
				StringBuilder buffer = new StringBuilder();
				// The detail URL carries goods id, account and user key as query parameters; the
				// values are appended as they are, without encoding.
				buffer.append("http://service.shop-app.example/taskapi?act=gdtl&gid=")
				.append(goodsId).append("&account=").append(account)
				.append("&userkey=").append(userKey);
				String detailUrl = buffer.toString();
				detailWebView.setVerticalScrollBarEnabled(false);
				detailWebView.getSettings().setJavaScriptEnabled(true);
				detailWebView.getSettings().setDomStorageEnabled(true);
				detailWebView.loadUrl(detailUrl);
				detailWebView.setWebViewClient(new DetailWebViewClient(this));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}else{
			failureText.setVisibility(View.VISIBLE);
			buttonContainer.setVisibility(View.GONE);
			detailWebView.setVisibility(View.GONE);
			Toast.makeText(
					this,
					"连接网络失败,请检查你的网络!",
					Toast.LENGTH_SHORT).show();
		}

	}

	AdDao appStore;

	public void fetchGoodsInfo()
	{
		// Builds the request from the fields read in onCreate; count and type are fixed strings
		// and goodsId becomes its decimal text, so a missing extra sends 0.
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("account", account);
		map1.put("pwd", pwd);
		map1.put("userkey", userKey);
		map1.put("goodsId", "" + goodsId);
		map1.put("count", "0");
		map1.put("type", "3");
		map1.put(
				"versionCode",
				PhoneUtils.getVersionCode(this));
		// The reply is handled by GoodsDetailJsonHandler, which holds this activity.
		Core.excn(
				getBaseContext(), account,
				map1, new GoodsDetailJsonHandler(this));
	}
	

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.yq_back:
			finish();
			break;
		case R.id.good_detail_exchange_btn:
			if (true)
			{
				Bundle cBundle = new Bundle();
				Intent cIntent;
				// Picks the target by goods type: 6 or 9 open GoodsExchangeCampActivity, 7 opens
				// FullScreenWebViewActivity with otherLink as its url, anything else
				// GoodsExchangeActivity.
				if (type != null&&(type.equals("6")||type.equals("9")))
				{
					cIntent = new Intent(GoodsDetailWebActivity.this,
							GoodsExchangeCampActivity.class);
				}else 
				if (type != null&&type.equals("7"))
				{
					cIntent = new Intent(GoodsDetailWebActivity.this,
							FullScreenWebViewActivity.class);
					cBundle.putString("url", otherLink);
				}  
				else
				{
					cIntent = new Intent(GoodsDetailWebActivity.this,
							GoodsExchangeActivity.class);
				}
				// A null type or 100 launches nothing; the intent built above is dropped.
				if (type == null||type.equals("100"))
				{
					return;
				}
				cBundle.putInt("msgType", msgType);
				cBundle.putString("account", account);
				cBundle.putInt("goodsId", goodsId);
				cBundle.putString("type", type);
				cIntent.putExtras(cBundle);
				// Launched with request code 0; on return, onResume reloads this page.
				startActivityForResult(cIntent, 0);
			}
			break;
		default:
			break;
		}
	}

	
}
