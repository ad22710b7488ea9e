/*
 * Shows the courier company and bill number for a shipped exchange. onCreate binds the views and
 * click listeners first, then calls loadExpressInfo. When online, it shows the list layout and
 * fills the two text views from the intent's "emsCompany" and "emsNumber" extras. When offline, it
 * shows the error layout instead and copies the "phone", "userkey" and "umsgid" extras into
 * fields.
 */
package com.synoren.activity.shopmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.NetworkUtil;
import com.synoren.activity.R;

public class GoodsExpressInfoActivity extends Activity {
	String emsLink, emsCompany, emsNumber;
	TextView compNameView, billView;
	NetworkUtil internetUtil;
	LinearLayout listLayout;
	private LinearLayout detailLayout;
	LinearLayout errorLayout;
    /**
     * phone, userkey and umsgId are set only in the offline branch of loadExpressInfo.
     */
    String phone,userkey,umsgId;

	private void bindViews() {
		compNameView = (TextView) findViewById(R.id.good_express_comp_name);
		billView = (TextView) findViewById(R.id.good_express_bill);
		detailLayout = (LinearLayout) findViewById(R.id.good_express_detail);
		listLayout = (LinearLayout) findViewById(R.id.ex_lly);
		errorLayout = (LinearLayout) findViewById(R.id.error_layout);

		TextView returnButton = (TextView) this.findViewById(R.id.yq_back);
		returnButton.setOnClickListener(new ExpressBackClickListener(this));
		detailLayout.setOnClickListener(new ExpressDetailClickListener(this));
		
		errorLayout.setOnClickListener(new ExpressErrorClickListener(this));
	}

	private void loadExpressInfo() {
		// A new helper is created on every call, so each load checks the connection afresh.
		internetUtil = new NetworkUtil(GoodsExpressInfoActivity.this);
		Intent intent = getIntent();
		if (internetUtil.isConnectingToInternet()) {
			listLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			if (intent != null) {
				emsLink = intent.getStringExtra("emsLink");
				emsCompany = intent.getStringExtra("emsCompany");
				emsNumber = intent.getStringExtra("emsNumber");
			}
			// Prefixing "" turns a missing extra into the visible text "null" instead of passing
			// null to setText.
			compNameView.setText("" + emsCompany);
			billView.setText("" + emsNumber);
		} else {
			listLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);

			phone = intent.getStringExtra("phone");
			userkey = intent.getStringExtra("userkey");
			umsgId = intent.getStringExtra("umsgid");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_express_info);
		// bindViews must run first, because loadExpressInfo writes to the views it looks up.
		bindViews();
		loadExpressInfo();
	}
}
