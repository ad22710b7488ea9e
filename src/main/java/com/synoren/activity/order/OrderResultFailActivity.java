/*
 * Shows why an order failed, using the reason and goods id passed in the extras. onCreate reads
 * the extras, wires the back and confirm listeners, then writes the reason into reasonTv.
 * initConfirmBtn must run before showReason, since it is what looks up reasonTv. The back key
 * broadcasts "finishOrderCountActivityReceiver", opens RecommendGoodsActivity for the same goods
 * and finishes.
 */
package com.synoren.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.recommend.RecommendGoodsActivity;
import com.synoren.util.ToastUtils;

public class OrderResultFailActivity extends Activity {

	private TextView reasonTv;
	private Button confirmBtn;
	private ImageView backIv;
	private String reason;
	/**
	 * Stays 0 when there are no extras or the goods id cannot be read.
	 */
	int goodsId;
	
	private void readExtras() {
		Bundle mExtras = getIntent().getExtras();
		if (mExtras != null) {
			try {
				reason = mExtras.getString("msgText");
				// The goods id arrives as a string, so "12" becomes 12. A missing or non-numeric
				// value throws NumberFormatException, which is caught below; reason is read first,
				// so it survives that failure.
				goodsId = Integer.parseInt(mExtras.getString("goodsId"));
			} catch (Exception e) {
				// On failure the user sees a toast and the screen still opens, with goodsId left
				// at 0.
				ToastUtils.show(this, "读取信息失败");
				e.printStackTrace();
				}
		}
	}
	
	private void initBackBtn() {
		backIv = (ImageView) findViewById(R.id.hyh_back);
		backIv.setOnClickListener(new ResultFailBackListener(this));
	}
	
	private void initConfirmBtn() {
		reasonTv = (TextView) findViewById(R.id.order_result_fail_reason);
		confirmBtn = (Button) findViewById(R.id.order_result_fail_btn);
		confirmBtn.setOnClickListener(new ResultFailConfirmListener(this));
	}
	
	private void showReason(){
		reasonTv.setText(reason);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_result_fail);
		ActivityStack.getInstance().addActivity(this);
		readExtras();
		initBackBtn();
		initConfirmBtn();
		showReason();
	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("finishOrderCountActivityReceiver"));
			Intent intent = new Intent(OrderResultFailActivity.this,RecommendGoodsActivity.class);
			// Passed on as an int extra, not as the string it was read from.
			intent.putExtra("goodsId", goodsId);
			startActivity(intent);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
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
		Mofang.onExtEvent(this, 5811, "page", "", 0, null, "", "");
	}
}
