/*
 * Shows a shipment's courier company and waybill number, both taken from the intent extras, next
 * to a back control and a detail row. The click handlers for both are built with this activity,
 * and emsLink is read from the extras but not displayed here.
 */
package com.synoren.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoren.activity.R;

public class GoodsExpressInfoActivity  extends Activity{
	private TextView companyView;
	private TextView billView;
	private LinearLayout detailLayout;
	private String emsCompany;
	private String emsNumber;
	String emsLink;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_express_info);
		// Views are bound before the extras are read, because loadIntentData writes into them.
		initViews();
		loadIntentData();
	}
	private void initViews() {
		companyView=(TextView)findViewById(R.id.good_express_comp_name);
		billView=(TextView)findViewById(R.id.good_express_bill);
		detailLayout=(LinearLayout)findViewById(R.id.good_express_detail);
		TextView backView=(TextView)findViewById(R.id.yq_back);
		backView.setOnClickListener(new GoodsExpressInfoCloseClickListener(this));
		detailLayout.setOnClickListener(new GoodsExpressInfoDetailClickListener(this));
	}
	private void loadIntentData() {
		Intent intent=getIntent();
		if (intent!=null) {
			emsLink=intent.getStringExtra("emsLink");
			emsCompany=intent.getStringExtra("emsCompany");
			emsNumber=intent.getStringExtra("emsNumber");
		}
		// Joining with "" turns a missing extra into the text "null" instead of passing null to
		// setText.
		companyView.setText(""+emsCompany);	
		billView.setText(""+emsNumber);
	}
}
