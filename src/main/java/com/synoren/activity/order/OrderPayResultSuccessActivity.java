/*
 * Shows the payment-success screen, with the same ActivityStack registration on create and
 * finishActivity call on destroy as the failure screen. The back key sends three broadcasts, opens
 * OrderListActivity on tab 2, sends "toOrderPayReceiver" and then finishes. Back therefore never
 * returns to the previous screen.
 */
package com.synoren.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

public class OrderPayResultSuccessActivity extends Activity{

private Button confirmBtn;
	
	private void initViews(){
		confirmBtn = (Button)findViewById(R.id.order_result_btn);
		confirmBtn.setOnClickListener(new ResultSuccessClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_result_success);
		ActivityStack.getInstance().addActivity(this);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("orderReceiver"));
			sendBroadcast(new Intent("finishOrderCountActivityReceiver"));
			sendBroadcast(new Intent("finishRecommendGoodsActivityReceiver"));
			Intent intent = new Intent(OrderPayResultSuccessActivity.this,OrderListActivity.class);
			// "type" 2 opens OrderListActivity on its third page, OrderHasPayFragment.
			intent.putExtra("type", 2);
			startActivity(intent);
			// OrderListActivity registers for this action in onCreate. Because startActivity
			// returns before the new list is created, this broadcast reaches only list instances
			// that have already registered.
			sendBroadcast(new Intent("toOrderPayReceiver"));
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
		Mofang.onExtEvent(this, 5812, "page", "", 0, null, "", "");
	}
}
