/*
 * Shows the details of one order. onCreate looks up every view first, and only then does initData
 * read the "name" and "orderNo" extras, load the stored user record and, when the device is
 * online, send the order-detail request with a DetailResponseCallback bound to this activity.
 * showDetail writes the package-visible string fields into the views; nothing in this class
 * assigns those fields, so whatever they hold when showDetail runs is what appears. A view whose
 * field is empty keeps its layout text, while the old price, the two deduction rows and the
 * pay-time row are hidden or shown depending on their values.
 */
package com.synoren.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.StringUtils;
import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.text.DecimalFormat;

public class OrderDetailActivity extends Activity{
	
	private TextView nameTv,moneyTv,oldMoneyTv,specTv,numTv,totalMoneyTv,yqMoneyTv,couponTv,totalTv,
			userNameTv,userPhoneTv,userAddressTv,orderNoTv,createAtTv,payAtTv,processTv;
	private LinearLayout payAtLayout,yqMoneyLayout,couponLayout;
	private ImageView picIv,backIv;
	private DecimalFormat moneyFormat;
	/**
	 * Raw order values kept as strings. showDetail treats null and empty alike through
	 * StringUtils.isEmpty and parses amounts with Double.parseDouble, so a non-numeric amount
	 * throws NumberFormatException out of showDetail.
	 */
	String name,price,memo,money,oldMoney,spec,remark,num,extraNote,yqMoney,couponMoney,picUrl,status,userName,extraInfo,userPhone,
	       province,city,district,street,orderNoText,payAt,createAt;
	AdDao userStore;
	private NetworkUtil internetUtil;
	private String[] userInfo;
	private String extraName;
	private String orderNo;
	Context context;
	
	private void initData(){
		context = this;
		Intent intent = getIntent();
		extraName = intent.getStringExtra("name");
		orderNo = intent.getStringExtra("orderNo");
		userStore = new AdDao(3, context);
		internetUtil = new NetworkUtil(context);
		// requestDetail sends index 0 of this record as phone and index 3 as userkey, so the
		// record for the "name" extra must hold at least four entries.
		userInfo = userStore.getUserInfo(extraName);
		// Always two decimals: 5 is formatted as 5.00 and 3.456 as 3.46.
		moneyFormat = new DecimalFormat("0.00");
		// The request is sent last, once the user record, the network helper and the formatter are
		// all set.
		requestDetail();
	}
	
	/**
	 * 请求订单详情接口
	 */
	private void requestDetail(){
		// When offline no request is made and no message is shown, so the screen keeps its layout
		// defaults.
		if(internetUtil.isConnectingToInternet()){
			String url = "http://api.example/appapi?act=orderdetail"+"&phone="+userInfo[0]+
					"&userkey="+userInfo[3]+"&macCode="+PhoneUtils.getUDID(this)+
					"&versionCode="+PhoneUtils.getVersionCode(this)+"&orderNo="+orderNo;
			OkHttpUtils.getdata(url, true, new DetailResponseCallback(OrderDetailActivity.this));
		}
	}
	
	final void showDetail(){
		// Maps the codes "-1" through "9" to a label, so "2" shows 已发货. An unknown or empty code
		// leaves processTv unchanged.
		if (!StringUtils.isEmpty(status)) {
			if ("-1".equals(status)) {
				processTv.setText("已取消");
			} else if ("0".equals(status)) {
				processTv.setText("未付款");
			} else if ("1".equals(status)) {
				processTv.setText("已付款");
			} else if ("2".equals(status)) {
				processTv.setText("已发货");
			} else if ("3".equals(status)) {
				processTv.setText("已收货");
			} else if ("4".equals(status)) {
				processTv.setText("已提交退换货申请");
			} else if ("5".equals(status)) {
				processTv.setText("已换货");
			} else if ("6".equals(status)) {
				processTv.setText("已退货");
			} else if("7".equals(status)){
				processTv.setText("部分发货");
			} else if("8".equals(status)){
				processTv.setText("已退款");
			} else if("9".equals(status)){
				processTv.setText("已完成");
			} 
		}
		
		// Picasso shows order_default while loading and again if the load fails; with no URL,
		// picIv keeps its layout image.
		if (!StringUtils.isEmpty(picUrl)) {
			com.squareup.picasso.Picasso.with(context).load(picUrl)
					.placeholder(R.mipmap.order_default)
					.error(R.mipmap.order_default).into(picIv);
		}
		if (!StringUtils.isEmpty(name)) {
			nameTv.setText(name);
		}
		if (!StringUtils.isEmpty(money)){
			moneyTv.setText(money);
		}
		// The original price is struck through only when it is present and not exactly "0".
		// INVISIBLE rather than GONE keeps its space in the row.
		if (StringUtils.isEmpty(oldMoney) || "0".equals(oldMoney)) {
			oldMoneyTv.setVisibility(View.INVISIBLE);
		} else {
			oldMoneyTv.setVisibility(View.VISIBLE);
			oldMoneyTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			oldMoneyTv.setText(oldMoney);
		}
		if(!StringUtils.isEmpty(spec)){
			specTv.setText(spec);
		}else{
			specTv.setText("默认");
		}
		if (!StringUtils.isEmpty(num)) {
			numTv.setText(num);
		}
		// Only the exact string "0" hides the row; "0.00" is not equal to it, so that row stays
		// and shows -¥0.00. An empty value leaves the row as laid out.
		if (!StringUtils.isEmpty(yqMoney)) {
			if ("0".equals(yqMoney)) {
				yqMoneyLayout.setVisibility(View.GONE);
			} else {
				yqMoneyTv.setText("-¥"
						+ moneyFormat.format(Double
								.parseDouble(yqMoney == null ? "0" : yqMoney)));
			}
		}
		if (!StringUtils.isEmpty(couponMoney)) {
			if ("0".equals(couponMoney)) {
				couponLayout.setVisibility(View.GONE);
			} else {
				couponTv.setText("-¥"
						+ moneyFormat.format(Double
								.parseDouble(couponMoney == null ? "0" : couponMoney)));
			}
		}

		// Worked example: price "90", yqMoney "5" and couponMoney "3.5" give a goods total of
		// ¥98.50 and a paid total of ¥90.00. An empty deduction counts as 0 in the sum.
		if (!StringUtils.isEmpty(price)) {
			
			// 实付金额加上两项抵扣即为商品总额
			totalMoneyTv.setText("¥"
					+ moneyFormat.format(Double
							.parseDouble(price == null ? "0" : price)
							+ Double.parseDouble(StringUtils.isEmpty(yqMoney) ? "0" : yqMoney)
							+ Double.parseDouble(StringUtils.isEmpty(couponMoney) ? "0" : couponMoney)));

			totalTv.setText("¥"
					+ moneyFormat.format(Double
							.parseDouble(price == null ? "0" : price)));
		}
		
		if(!StringUtils.isEmpty(userName)){
			userNameTv.setText(userName);
		}
		if(!StringUtils.isEmpty(userPhone)){
			userPhoneTv.setText(userPhone);
		}
		// Only province and city are checked; district and street are appended as they are, with
		// no separator between the parts.
		if(!StringUtils.isEmpty(province)&&!StringUtils.isEmpty(city)){
			userAddressTv.setText(province+city+district+street);
		}
		if(!StringUtils.isEmpty(orderNoText)){
			orderNoTv.setText(orderNoText);
		}
		// The pay-time row is shown only when a pay time exists and is hidden otherwise.
		if(!StringUtils.isEmpty(payAt)){
			payAtLayout.setVisibility(View.VISIBLE);
			payAtTv.setText(payAt);
		}else{
			payAtLayout.setVisibility(View.GONE);
		}
		if(!StringUtils.isEmpty(createAt)){
			createAtTv.setText(createAt);
		}
	}
	
	private void initViews(){
		nameTv = (TextView)findViewById(R.id.order_detail_name_tv);
		moneyTv = (TextView)findViewById(R.id.order_detail_money_tv);
		oldMoneyTv = (TextView)findViewById(R.id.order_detail_oldmoney_tv);
		specTv = (TextView)findViewById(R.id.order_detail_spec_tv);
		numTv = (TextView)findViewById(R.id.order_detail_num_tv);
		totalMoneyTv = (TextView)findViewById(R.id.order_detail_totalmoney_tv);
		yqMoneyTv = (TextView)findViewById(R.id.order_detail_yqmoney_tv);
		couponTv = (TextView)findViewById(R.id.order_detail_coupon_tv);
		totalTv = (TextView)findViewById(R.id.order_detail_total_tv);
		userNameTv = (TextView)findViewById(R.id.order_detail_username_tv);
		userPhoneTv = (TextView)findViewById(R.id.order_detail_userphone_tv);
		userAddressTv = (TextView)findViewById(R.id.order_detail_useraddress_tv);
		orderNoTv = (TextView)findViewById(R.id.order_detail_orderno_tv);
		createAtTv = (TextView)findViewById(R.id.order_detail_creatat_tv);
		orderNoTv = (TextView)findViewById(R.id.order_detail_orderno_tv);
		payAtTv = (TextView)findViewById(R.id.order_detail_payat_tv);
		processTv = (TextView)findViewById(R.id.order_detail_process_tv);
		payAtLayout = (LinearLayout)findViewById(R.id.order_detail_payat_lly);
		yqMoneyLayout = (LinearLayout)findViewById(R.id.order_detail_yqmoney_lly);
		couponLayout = (LinearLayout)findViewById(R.id.order_detail_coupon_lly);
		picIv = (ImageView)findViewById(R.id.order_detail_pic_iv);
		backIv = (ImageView)findViewById(R.id.hyh_back);
		backIv.setOnClickListener(new DetailBackListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// initViews runs before initData, so every view field is set before the detail request
		// starts.
		initViews();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onExtEvent(this, 5789, "page", "", 0, null, "", "");
	}

}
