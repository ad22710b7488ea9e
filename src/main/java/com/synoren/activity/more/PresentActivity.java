/*
 * Displays a QR code for the stored account. onCreate reads the account from AdDao's user log,
 * encrypts it with CryptoUtil, adds it as the k parameter of a fixed page address, and draws that
 * address with EwmEncodingHandler into presnt_image. The back label is wired to
 * PresentCloseListener.
 */
package com.synoren.activity.more;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

/**
 * 显示二维码
 * 
 */
public class PresentActivity extends Activity {
	private final String tag = "PresentActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_present_activity);
		com.common.util.ActivityStack.getInstance().addActivity(this);
		
		ImageView presentImage = (ImageView) this.findViewById(R.id.presnt_image);
		
		try {
			// Any exception while reading, encrypting or encoding is caught silently, so the image
			// stays empty but the back listener is still set.
			String account = new com.common.db.AdDao(3, this).queryUserLog(null)[0];
			String base64 = com.common.util.CryptoUtil.encrypt(account);
			String shorturl = "http://service.app.example/present.jsp?k="+base64;
			
			Bitmap qrcode = com.common.util.EwmEncodingHandler.createQRCode(shorturl, 400);
			presentImage.setImageBitmap(qrcode);
			
		} catch (Exception e) {
		}
		
		/** 返回事件 **/
		TextView backAboutYyTextView = (TextView) findViewById(R.id.yq_back);
		backAboutYyTextView.setOnClickListener(new PresentCloseListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.common.util.ActivityStack.getInstance().removeActivity(this);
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
