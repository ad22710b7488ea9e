/*
 * A single dialog class shows many different screens, chosen by an integer type. Callers set the
 * type and display data through setters, then call setContentView(), which reads those fields,
 * inflates the matching layout, fills its views and attaches one shared DialogClickListener to the
 * clickable views. That listener sends a result string back through OnCustomDialogListener and
 * dismisses the dialog. Two result cases also schedule a timer task that dismisses the dialog two
 * seconds after the layout is built.
 */
package com.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.view.CityPicker;

import java.util.Timer;

/**
 * 自定义Dialog，可以添加确定与取消
 */
public class MyDialog extends Dialog {
	private String name;
	/**
	 * Picks the layout in setContentView() and the result format in DialogClickListener. It is
	 * package-visible so the listener can read it.
	 */
	int type;
	private String msg;
	String apkurl;
	/**
	 * Kept separately from the Dialog's own context so that setContentView() and the listener can
	 * send broadcasts through it.
	 */
	Context context;
	OnCustomDialogListener customDialogListener;
	private String goodsNameMsg;
	private String goodsNumber;
	private String gdrsArrdate;
	/**
	 * Assigned only in the type 14 branch of setContentView(). The listener reads it only for type
	 * 14, so both uses agree.
	 */
	CityPicker cityPicker;
	private String areaProvinceAddress;
	private String areaCityAddress;
	private String areaCountryAddress;

	public MyDialog(Context context, String name, OnCustomDialogListener customDialogListener) {
		super(context);
		this.context = context;
		this.name = name;
		this.customDialogListener = customDialogListener;
	}

	public MyDialog(Context context, int theme, String name, OnCustomDialogListener customDialogListener) {
		super(context, theme);
		this.context = context;
		this.name = name;
		this.customDialogListener = customDialogListener;
	}

	public String getApkurl() {
		return apkurl;
	}

	public String getGdrsArrdate() {
		return gdrsArrdate;
	}

	public String getMsgText() {
		return msg;
	}

	/**
	 * Only delegates to Dialog, so no layout exists until the caller invokes the no-argument
	 * setContentView().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setApkurl(String apkurl) {
		this.apkurl = apkurl;
	}

	public void setAreaCityAddress(String areaCityAddress) {
		this.areaCityAddress = areaCityAddress;
	}

	public void setAreaCountryAddress(String areaCountryAddress) {
		this.areaCountryAddress = areaCountryAddress;
	}

	public void setAreaProvinceAddress(String areaProvinceAddress) {
		this.areaProvinceAddress = areaProvinceAddress;
	}

	/**
	 * Call this after setType() and the data setters, because every branch reads those fields at
	 * build time; a later setter call has no effect on views already filled. For example,
	 * setType(7) and then setMsgText("x") followed by this call shows "x" with two buttons.
	 */
	public void setContentView() {

		// Type 1 gets the loading layout. Every other type below 7, including 0 and negative
		// values, gets the result layout with a status icon.
		if (type == 1) {
			setContentView(R.layout.loading_activity);
		} else if (type < 7) {
			setContentView(R.layout.result_activity);
			ImageView ecode = (ImageView) findViewById(R.id.warnico);
			if(type == 3) {
				ecode.setImageResource(R.mipmap.yq_login_fail);
			} else if(type == 4) {
				ecode.setImageResource(R.mipmap.yq_ok);
				// After 2000 ms the Timer's own thread calls dismiss() on the dialog.
				Timer autoWait = new Timer();
				autoWait.schedule(new DialogDismissTask(this), 2000);
			} else if(type == 5) {
				ecode.setImageResource(R.mipmap.yq_ok);
			} else if (type == 2 && "恭喜,您的划优惠账号目前很安全!".equals(msg)) {
				ecode.setImageResource(R.mipmap.yq_ok);
				ecode.setImageResource(R.mipmap.yq_ok);
				Timer autoWait = new Timer();
				autoWait.schedule(new SafeDialogDismissTask(this), 2000);
			} else {
				ecode.setImageResource(R.mipmap.yq_warn);
			}

			// Tapping the icon reaches the listener's default branch, which reports the type as
			// text, e.g. "3".
			ecode.setOnClickListener(clickListener);

		} else if (type == 7) {
			// The two buttons report their view id plus "-i"; the message goes into the update1
			// text view.
			setContentView(R.layout.msg_dailog);
			TextView msg = (TextView) findViewById(R.id.update1);
			msg.setText(this.msg);
			TextView cle = (TextView) findViewById(R.id.ivcle);
			TextView go = (TextView) findViewById(R.id.ivgo);
			cle.setOnClickListener(clickListener);
			go.setOnClickListener(clickListener);
		} else if (type == 8) {//兑换成功
			setContentView(R.layout.goods_result_success_activity);
			TextView yqgdrsName = (TextView) findViewById(R.id.yq_gdrs_name);
			TextView yqgdrsNumber = (TextView) findViewById(R.id.yq_gdrs_number);
			TextView yqgdrsArrdate = (TextView) findViewById(R.id.yq_gdrs_arrdate);
			TextView yqgdrsSubmit = (TextView) findViewById(R.id.yq_gdrs_suc_submit);
			yqgdrsName.setText(goodsNameMsg);
			yqgdrsNumber.setText(goodsNumber);
			yqgdrsArrdate.setText(gdrsArrdate);
			// The refresh broadcast goes out as soon as the success layout is built, before the
			// user taps anything.
			Intent yqGoodsExSuccessBroadcast = new Intent("goodExchangeRefresh");
			context.sendBroadcast(yqGoodsExSuccessBroadcast);
			yqgdrsSubmit.setOnClickListener(clickListener);
		} else if (type == 9) {//兑换失败
			setContentView(R.layout.goods_result_fail_activity);
			TextView yqgdrsFailSubmit = (TextView) findViewById(R.id.yq_gdrs_fail_submit);
			TextView yqgdrsFailText = (TextView) findViewById(R.id.yq_gdrs_fail_text);
			// The fail layout reuses the name view id, and goodsNumber is shown as the failure
			// text.
			TextView yqgdrsFailName = (TextView) findViewById(R.id.yq_gdrs_name);
			yqgdrsFailName.setText(goodsNameMsg);
			yqgdrsFailText.setText(goodsNumber);
			yqgdrsFailSubmit.setOnClickListener(clickListener);
		} else if (type == 10) {
			setContentView(R.layout.invite_code_activity);
			LinearLayout codeline = (LinearLayout) findViewById(R.id.codeline);
			codeline.setOnClickListener(clickListener);
		} else if (type == 11) {//分享
			setContentView(R.layout.invitation_share_dialog);
			// The five options and the close image all report "<view id>-s", so the receiver tells
			// them apart by id.
			TextView yqsharemsg = (TextView) findViewById(R.id.yq_sharemsg);
			TextView yqsharemsg2 = (TextView) findViewById(R.id.yq_sharemsg2);
			TextView yqsharemsg3 = (TextView) findViewById(R.id.yq_sharemsg3);
			TextView yqsharemsg4 = (TextView) findViewById(R.id.yq_sharemsg4);
			TextView yqsharemsg5 = (TextView) findViewById(R.id.yq_sharemsg5);
			ImageView closeImageView = (ImageView) findViewById(R.id.invitaton_instruction_close_btn);
			closeImageView.setOnClickListener(clickListener);
			yqsharemsg.setOnClickListener(clickListener);
			yqsharemsg2.setOnClickListener(clickListener);
			yqsharemsg3.setOnClickListener(clickListener);
			yqsharemsg4.setOnClickListener(clickListener);
			yqsharemsg5.setOnClickListener(clickListener);
		} else if (type == 12) {
			setContentView(R.layout.barcode_invi_activity);
			LinearLayout barcodeTwo = (LinearLayout) findViewById(R.id.linewm);
			barcodeTwo.setOnClickListener(clickListener);
		} else if (type == 13) {
			// Same layout as type 7, but the message goes into msg1 and the buttons report "-m".
			setContentView(R.layout.msg_dailog);
			TextView cle = (TextView) findViewById(R.id.ivcle);
			TextView go = (TextView) findViewById(R.id.ivgo);
			TextView msg = (TextView) findViewById(R.id.msg1);
			msg.setText(this.msg);
			go.setOnClickListener(clickListener);
			cle.setOnClickListener(clickListener);
		} else if (type == 14) {
			 /*设置地区...*/
			setContentView(R.layout.acct_shaddresscity_activity);
			cityPicker = (CityPicker) findViewById(R.id.citypicker);
			// The picker is preset only when all three parts are set; otherwise it keeps its own
			// starting values. Province, city and country are set before restoreSelection().
			if (areaProvinceAddress != null && areaCountryAddress != null && areaCityAddress != null) {
				cityPicker.setProvinceString(areaProvinceAddress);
				cityPicker.setCityString(areaCityAddress);
				cityPicker.setCountryString(areaCountryAddress);
				cityPicker.restoreSelection();
			}
			TextView yqAreaSucSubmit = (TextView) findViewById(R.id.yqareasucsubmit);
			yqAreaSucSubmit.setOnClickListener(clickListener);

		} else if (type == 15) {// 商品兑换规则说明
			setContentView(R.layout.goods_exchage_rule_dialog);
			TextView yqgdrsFailSubmit = (TextView) findViewById(R.id.yq_rule_ok);
			yqgdrsFailSubmit.setOnClickListener(clickListener);
		} else if (type == 16) {// 图片上传成功的提示
			setContentView(R.layout.pic_upload_suss);
			TextView sucSubmit = (TextView) findViewById(R.id.yq_upload_ok);
			sucSubmit.setOnClickListener(clickListener);
		} else if (type == 19) {// 收益说明
			// No click listener is attached here, so the layout itself offers no way to reach
			// DialogClickListener.
			setContentView(R.layout.shouyi_expalin_dialog_notify);
			TextView explainTv = (TextView) findViewById(R.id.shouyi_explain_tv);
			explainTv.setText(msg);
		} else if (type == 20) {
			setContentView(R.layout.share1_activity);
			TextView mft = (TextView) findViewById(R.id.yq_sharemsg);
			TextView pyq = (TextView) findViewById(R.id.yq_sharemsg2);
			TextView wechart = (TextView) findViewById(R.id.yq_sharemsg3);
			TextView sina = (TextView) findViewById(R.id.yq_sharemsg4);
			mft.setOnClickListener(clickListener);
			pyq.setOnClickListener(clickListener);
			wechart.setOnClickListener(clickListener);
			sina.setOnClickListener(clickListener);
		} else if (type == 21) {
			setContentView(R.layout.invitation_share_gift_dialog);
			// For this type and type 22, the button only records an external event in the
			// listener; no callback string is sent.
			Button sureBtn = (Button) findViewById(R.id.invitation_gift_btn);
			TextView msgTextView = (TextView) findViewById(R.id.yq_sharemsg);
			msgTextView.setText(msg);
			sureBtn.setOnClickListener(clickListener);
		} else if (type == 22) {
			setContentView(R.layout.invitation_share_yqhsocre_dialog);
			Button sureBtn = (Button) findViewById(R.id.invitation_yqhscore_btn);
			TextView msgTextView = (TextView) findViewById(R.id.yq_sharemsg);
			msgTextView.setText(msg);
			sureBtn.setOnClickListener(clickListener);
		} else if (type == 23) {
			setContentView(R.layout.invitation_role_instruction_dialog);
			ImageView closeImageView = (ImageView) findViewById(R.id.invitaton_instruction_close_btn);
			closeImageView.setOnClickListener(clickListener);
		} else if (type == 24) {//分享
			setContentView(R.layout.recommend_goods_share_dialog);
			TextView yqsharemsg = (TextView) findViewById(R.id.yq_sharemsg);
			TextView yqsharemsg2 = (TextView) findViewById(R.id.yq_sharemsg2);
			TextView yqsharemsg3 = (TextView) findViewById(R.id.yq_sharemsg3);
			TextView yqsharemsg4 = (TextView) findViewById(R.id.yq_sharemsg4);
			TextView yqsharemsg5 = (TextView) findViewById(R.id.yq_sharemsg5);
			ImageView closeImageView = (ImageView) findViewById(R.id.invitaton_instruction_close_btn);
			closeImageView.setOnClickListener(clickListener);
			yqsharemsg.setOnClickListener(clickListener);
			yqsharemsg2.setOnClickListener(clickListener);
			yqsharemsg3.setOnClickListener(clickListener);
			yqsharemsg4.setOnClickListener(clickListener);
			yqsharemsg5.setOnClickListener(clickListener);
		} else if (type == 25) {// 优惠券规则说明
			setContentView(R.layout.coupon_role_instruction_dialog);
			ImageView closeImageView = (ImageView) findViewById(R.id.coupon_role_instruction_close_btn);
			closeImageView.setOnClickListener(clickListener);
		} else if (type == 26){// 订单说明
			setContentView(R.layout.order_yqh_instruction_dialog);
			ImageView closeImageView = (ImageView) findViewById(R.id.instruction_close_btn);
			closeImageView.setOnClickListener(clickListener);
		} else if (type == 27){// 二维码
			setContentView(R.layout.invitation_eweima_dialog);
			ImageView ewemImageView = (ImageView) findViewById(R.id.iv_qr_image);
			// Encodes msg as a 400-pixel QR bitmap. If encoding throws, the trace is printed, the
			// image stays empty and the dialog still builds.
			try {
				// 根据输入的文本生成对应的二维码并且显示出来
				Bitmap mBitmap = EwmEncodingHandler.createQRCode(msg, 400);
				ewemImageView.setImageBitmap(mBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			setContentView(R.layout.loading_activity);
		}

		// Runs after every branch. findViewById returns null when the chosen layout has no msgtxt
		// view, so only layouts that contain it get msg.
		TextView msgv = (TextView) findViewById(R.id.msgtxt);
		if (msgv != null)
			msgv.setText(msg);
	}

	public void setGdrsArrdate(String gdrsArrdate) {
		this.gdrsArrdate = gdrsArrdate;
	}

	public void setGoodsNameMsg(String goodsNameMsg) {
		this.goodsNameMsg = goodsNameMsg;
	}

	public void setGoodsNumber(String goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public void setMsgText(String msg) {
		this.msg = msg;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists before
	 * setContentView() can attach it. One instance serves every wired view.
	 */
	private android.view.View.OnClickListener clickListener = new DialogClickListener(
			this);

	/**
	 * The receiving side of the dialog: back() gets the string built by DialogClickListener, e.g.
	 * "8", "<id>-s" or the picker's city text.
	 */
	public interface OnCustomDialogListener {
		public void back(String str);
	}

}
