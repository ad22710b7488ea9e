/*
 * Shows the details of one exchange order. onCreate reads the account ("name") and the order ID
 * from the extras, binds the detail views, and wires the cancel and back controls. fetchOrderInfo
 * then requests the order with the encrypted account and order ID plus the stored password and
 * user key, and passes the reply to a GoodsItemInfoJsonHandler given this activity. When the
 * screen is destroyed, it sends a goodRecordLoadData broadcast.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

//兑换详情
public class GoodsExchangeListItemInfoActivity extends Activity{
	String account;
	TextView nameView;//商品名称
	TextView countView;//兑换数量
	TextView actNumView;//消耗
	TextView statusView;//状态
	TextView timeView;//兑换时间
	TextView numberView;//充值号码
    TextView checkTimeView;   //验证时间
	Button cancelButton;//取消
	TextView numberLabelView;//充值号码,手机号码
	/**
	 * This class does not create this dialog.
	 */
	com.common.util.ResultDialog cancelDialog;
	com.common.util.ResultDialog loadingDialog;
	com.common.util.NetworkUtil networkChecker;
	com.common.db.AdDao authHelper;
	
	String orderId;
	String goodsName;
	int count;
	int status;
	String time;
	String goodsNumber;
	String note;
	Object extraA;
	Object extraB;
	//从服务器抓取订单信息
	private void fetchOrderInfo(){
			try {
				String[] accountInfo = authHelper.getAccountInfo(account);
				com.common.util.HttpClient2.get("http://service.app-host.example/api?act=exord&account="+com.common.util.CryptoUtil.encrypt(account)+"&pwd="+accountInfo[1]+"&userkey="+accountInfo[3]+"&orderId="+com.common.util.CryptoUtil.encrypt(orderId)+
						"&versionCode="+com.common.util.PhoneUtils.getVersionCode(this), true, new GoodsItemInfoJsonHandler(this));// 请求抓取URL
			} catch (Exception e) {
			}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_exchange_list_item_info_activity);
		com.common.util.ActivityStack.getInstance().addActivity(GoodsExchangeListItemInfoActivity.this);
		networkChecker=new com.common.util.NetworkUtil(getApplicationContext());
		authHelper=new com.common.db.AdDao(3, getBaseContext());
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			account=bundle.getString("name");
			orderId=bundle.getString("orderId");
		}
		// Unlike the dialogs on the exchange screen, this one is built without requesting
		// FEATURE_NO_TITLE.
		loadingDialog = new com.common.util.ResultDialog(GoodsExchangeListItemInfoActivity.this, "dialog",
				new ItemInfoLoginCallback(this));
		nameView=(TextView)findViewById(R.id.yq_gdex_info_name);
		countView=(TextView)findViewById(R.id.yq_gdex_info_count);
		actNumView=(TextView)findViewById(R.id.yq_gdex_info_actNum);
		statusView=(TextView)findViewById(R.id.yq_gdex_info_status);
		timeView=(TextView)findViewById(R.id.yq_gdex_info_time);
		numberView=(TextView)findViewById(R.id.yq_gdex_info_number);
        checkTimeView =(TextView)findViewById(R.id.yq_gdex_check_time);
		
		cancelButton=(Button)findViewById(R.id.yq_gdcancelbtn);
		numberLabelView=(TextView)findViewById(R.id.displayNumberLabel);
		cancelButton.setOnClickListener(new CancelExchangeClickListener(this));		
		TextView backView=(TextView)findViewById(R.id.yq_back);
		backView.setOnClickListener(new GoodsItemInfoBackClickListener(this));
		// Requested last, once every view and listener exists.
		fetchOrderInfo();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.common.util.ActivityStack.getInstance().removeActivity(this);
		// Sent on every destroy, whether or not the order loaded or was cancelled.
		Intent intent = new Intent("goodRecordLoadData");
		sendBroadcast(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}
}
