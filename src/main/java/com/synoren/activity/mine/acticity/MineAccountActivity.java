/*
 * Shows and edits the signed-in user's account page: avatar, nickname, area, Alipay binding and a
 * WeChat guide entry. onCreate registers wxReceiver and binds the views. initData then reads the
 * cached user fields from AdDao by the "name" extra and fetches fresh data through
 * loadAccountInfo. Field edits go to the server through updateInfo. Avatar changes go from pick or
 * capture, to crop with request code 2, to UploadFaceTask. The userInfo array is shared by every
 * request: index 0 is sent as the phone, index 1 as the pwd and index 3 as the userkey, so it must
 * be loaded before any network call.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.StringUtils;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MD5Util;
import com.common.util.MyDialog;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.mine.utils.ImageUtils;
import com.synoren.activity.mine.view.CircularImage;
import com.synoren.activity.more.AlipayActivity;
import com.synoren.activity.more.wxguide.WXGuideActivity;
import com.synoren.util.ToastUtils;
import cn.com.fentara.android.framework.storage.ImageDirs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MineAccountActivity extends Activity implements
		android.view.View.OnClickListener{

	private LinearLayout faceLayout;
	private LinearLayout nickLayout;
	private LinearLayout areaLayout;
	private LinearLayout zfbLayout;
	LinearLayout loadingLayout;
	TextView zfbMsg;
	ImageView wxGoImage;
	TextView wxStatus;
	RelativeLayout wxGuideLayout;
	
	private TextView backButton;
	TextView phoneText;
	CircularImage faceImage;
	TextView nickText;
	TextView areaText;
	
	private NetworkUtil netUtil;
	private MyDialog addressDialog;
	/**
	 * Replaced in initData by the cached entry for accountName; every request reads it by fixed
	 * index.
	 */
	String[] userInfo = new String[3];
	AdDao userCache = null;
	/**
	 * Holds at most one File, because handleCropResult clears it before adding the cropped avatar
	 * and showFaceDialog also clears it when the picker opens.
	 */
	List selectedFiles = new ArrayList();
	
	String faceUrl;
	String nickName;
	String areaName;
	String areaValue;
	String unusedText;
	private String accountName;
	private String ivCode="";
	String payAccount="";
	String payName="";
	String orderCheck="";
	String unusedCode="";
	ProgressDialog progressDialog;
	/**
	 * Checked and cleared in onResume, so a reload requested while the page was hidden runs only
	 * once.
	 */
	boolean needReload=false;
	
	/**
	 * Registered in onCreate for the "wxReceiver" action and unregistered in onDestroy; those two
	 * calls must stay paired or the receiver outlives the activity.
	 */
	BroadcastReceiver wxReceiver = new OnFooterRefreshListener(this);
	Handler uiHandler=new AccountHandler(this);
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yq_back:
			finish();
			break;
		case R.id.mine_account_face_lly:
			Mofang.onExtEvent(MineAccountActivity.this, 5911, "event", "", 0, null, "", "");
			showFaceDialog();
			break;
		case R.id.mine_account_nick_lly:
			Mofang.onExtEvent(MineAccountActivity.this, 5912, "event", "", 0, null, "", "");
			showNickDialog();
			break;
		case R.id.mine_account_area_lly:
			Mofang.onExtEvent(MineAccountActivity.this, 5913, "event", "", 0, null, "", "");
			showAreaDialog();
			break;
		case R.id.zfb_line:
			Intent intent = new Intent();
			// Passes the current payment fields to AlipayActivity; request code 111 routes its
			// reply to the reload branch of onActivityResult.
			intent.putExtra("name", accountName);
			intent.putExtra("ivcode", ivCode);
			intent.putExtra("pacct", payAccount);
			intent.putExtra("pname", payName);
			intent.putExtra("orderCheck", orderCheck);
			intent.setClass(MineAccountActivity.this,
					AlipayActivity.class);
			startActivityForResult(intent, 111);
			break;
		case R.id.wx_guide:
			startActivity(new Intent(MineAccountActivity.this, WXGuideActivity.class));
			// Called right after startActivity so the slide-in animation applies to this
			// transition.
			overridePendingTransition(R.anim.right_fade_in, R.anim.sham_translate);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_account);
		registerReceiver(wxReceiver, new IntentFilter("wxReceiver"));
		ActivityStack.getInstance().addActivity(this);
		// bindViews must run before initData, because loadAccountInfo shows loadingLayout, which
		// stays null until bound.
		bindViews();
		initData();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wxReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Mofang.onExtEvent(MineAccountActivity.this, 5777, "page", "", 0, null, "", "");
		if(needReload){
			needReload=false;
		    loadAccountInfo();
		}
	}
	
	/**
	 * 初始化ui
	 */
	private void bindViews() {
		faceLayout = (LinearLayout) findViewById(R.id.mine_account_face_lly);
		nickLayout = (LinearLayout) findViewById(R.id.mine_account_nick_lly);
		areaLayout = (LinearLayout) findViewById(R.id.mine_account_area_lly);
		zfbLayout=(LinearLayout)findViewById(R.id.zfb_line);
		loadingLayout=(LinearLayout)findViewById(R.id.loading_pb_lly);
		
		backButton = (TextView) findViewById(R.id.yq_back);
		zfbMsg=(TextView)findViewById(R.id.zfbmsg);
		wxGoImage=(ImageView)findViewById(R.id.yq_wxgo);
		wxStatus=(TextView)findViewById(R.id.wx_status);
		
		phoneText = (TextView) findViewById(R.id.mine_account_phone_tv);
		faceImage = (CircularImage) findViewById(R.id.mine_account_face_cci);
		nickText = (TextView) findViewById(R.id.mine_account_nick_tv);
		areaText = (TextView) findViewById(R.id.mine_account_area_tv);
		wxGuideLayout=(RelativeLayout)findViewById(R.id.wx_guide);
		wxGuideLayout.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so clicks can only be disabled after it;
		// swapping these two lines would leave the guide row tappable.
		wxGuideLayout.setClickable(false);
		backButton.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
		nickLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);

	}
	
	/**
	 * 初始化用户信息
	 */
	private void initData() {
		ActivityStack.getInstance().addActivity(this);
		netUtil = new NetworkUtil(getApplicationContext());
		userCache = new AdDao(3,getBaseContext());
		// The area picker is built once and reused on every tap; AreaSelectCallback receives the
		// selection.
		addressDialog = new MyDialog(this, "dialog", new AreaSelectCallback(this));
		addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		accountName = intent.getStringExtra("name");
		
		// With no name extra, nothing is loaded and userInfo keeps its default, so the fields stay
		// blank.
		if (!StringUtils.isEmpty(accountName)) {
			userInfo = userCache.getUserInfo(accountName);
			loadAccountInfo();
		}
	}
	
	/**
	 * 更新用户信息
	 */
	final void updateInfo(int resId, String value) {
		// resId picks which field is sent, using the same row ids as onClick; any other id posts
		// only the identity fields.
		String updateUrl = "http://app.example/appapi?act=update";
		Map params = new HashMap();
		params.put("phone", userInfo[0]);
		params.put("userkey", userInfo[3]);
		params.put("versionCode", PhoneUtils.getVersionCode(this));
		params.put("macCode", PhoneUtils.getUDID(this));
		switch (resId) {
		case R.id.mine_account_face_lly:
			params.put("face", value);
			break;
		case R.id.mine_account_nick_lly:
			params.put("nick", value);
			break;
		case R.id.mine_account_area_lly:
			// For "Guangdong-Shenzhen" the split gives two parts, so province=Guangdong,
			// city=Shenzhen and county="无"; "Guangdong-Shenzhen-Nanshan" fills all three. A value
			// without a dash sends none of these, and "area" always carries the areaValue field,
			// not value.
			if (!StringUtils.isEmpty(value)) {
				if(value.contains("-")){
					String[] strings = value.split("-");
					if (strings.length < 3) {
						for (int i = 0; i < strings.length; i++) {
							params.put("province", strings[0]);
							params.put("city", strings[1]);
						}
						params.put("county", "无");
					} else {
						for (int i = 0; i < strings.length; i++) {
							params.put("province", strings[0]);
							params.put("city", strings[1]);
							params.put("county", strings[2]);
						}
					}
				}
				params.put("area", areaValue);
			}
			break;
		}
		// Posts asynchronously, and UpdateInfoCallback handles the reply, so nothing on screen
		// changes here.
		OkHttpUtils.postStringdata(updateUrl, true,
				params, new UpdateInfoCallback(this));
	}


	/**
	 * 处理对话框选取图片
	 */
	private void handleImageIntent(Intent intent) {
		// Handles an album pick (request 200): the chosen URI goes straight to cropping with no
		// file path.
		if (intent != null) {
			Uri photoUri = intent.getData();

			if (photoUri != null) {
				cropImage(photoUri, null, 2);
			}
		}
	}
	
	/**
	 * 处理裁剪后的图片
	 */
	private void handleCropResult(Intent intent) {
		if (intent != null) {
			// The cropper's reply carries the output URI under crop_image_uri. Only an existing
			// regular file is uploaded, with its path and "0" passed to UploadFaceTask.
			Uri photoUri = intent.getParcelableExtra("crop_image_uri");
			File file = new File(photoUri.getPath());

			if (file != null && file.isFile()) {
				if (selectedFiles != null) {
					selectedFiles.clear();
				}
				selectedFiles.add(file);
				new UploadFaceTask(this).execute(photoUri.getPath(),"0");
			}
		}
	}

	/**
	 * 裁剪
	 */
	private void cropImage(Uri media, String photo_path, int requestCode) {
		// prepareCrop runs before the crop intent is built. The custom CROP_HYH action resolves
		// only to a component that declares it, and that component is given ImageDirs.cropDir and
		// the name crop_avatar.
		ImageUtils.prepareCrop(this, media, photo_path);
		Intent intent = new Intent("android.intent.action.CROP_HYH");
		intent.putExtra("image_uri", media);
		intent.putExtra("path", ImageDirs.cropDir.getPath());
		intent.putExtra("name", "crop_avatar");
		startActivityForResult(intent, requestCode);
	}

	
	/**
	 * 从服务器加载个人信息
	 */
	final void  loadAccountInfo() {
		// Needs both a name and a live connection, otherwise it returns silently. The loading
		// layout is shown before the request, and any exception while sending is only printed.
		if (!StringUtils.isEmpty(accountName)
				&& netUtil.isConnectingToInternet()) {
			loadingLayout.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			sb.append("http://app.example/appapi?act=my");
			sb.append("&phone=").append(userInfo[0]);
			sb.append("&userkey=").append(userInfo[3]);
			try {
				OkHttpUtils.getdata(sb.toString(), true, new AccountInfoCallback(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取账户信息************
	 */

	final void  loadAccountView() {
		// Uses the same guard as loadAccountInfo. The phone goes through MD5Util.encoderByDES
		// before entering the URL, pwd and userkey are sent as cached, and send failures are
		// ignored.
		if (!StringUtils.isEmpty(accountName)
				&& netUtil.isConnectingToInternet()) {
			StringBuilder sb = new StringBuilder();
			sb.append("http://api.example/api?act=");
			sb.append("view");
			sb.append("&account=").append(
					MD5Util.encoderByDES(userInfo[0]));
			sb.append("&pwd=").append(userInfo[1]);
			sb.append("&userkey=").append(userInfo[3]);

			try {
				OkHttpUtils.getdata(sb.toString(), true,  new AccountViewCallback(this));
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 替换地址
	 */

	private void showAreaDialog() {
		// Pre-fills the picker from areaName split on '-': "A-B" sets province and city only, and
		// a single part sets only the province. A null or empty areaName skips pre-filling.
		if (areaName != null && !areaName.isEmpty()) {
			String array[] = areaName.split("-");
			if (array.length >= 1) {
				if (array[0] != null) {
					addressDialog.setAreaProvinceAddress(array[0]);
				}
			}
			if (array.length >= 2) {
				if (array[1] != null) {
					addressDialog.setAreaCityAddress(array[1]);
				}
			}
			if (array.length >= 3) {
				if (array[2] != null) {
					addressDialog.setAreaCountryAddress(array[2]);
				}
			}
		}

		addressDialog.setType(14);
		addressDialog.setContentView();
		addressDialog.show();
	}
	
	/**
	 * 编辑用户昵称
	 */

	private void showNickDialog() {
		Dialog dialog = new Dialog(MineAccountActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.name_edit_dailog);
		final EditText editText = (EditText) dialog
				.findViewById(R.id.edit_dialog);
		TextView confirm = (TextView) dialog.findViewById(R.id.confirm_dialog);
		final TextView cancel = (TextView) dialog.findViewById(R.id.cancel_dialog);
		if (!StringUtils.isEmpty(nickName)) {
			editText.setText(nickName);
			// Presets the current nickname with the cursor at its end so typing appends.
			editText.setSelection(nickName.length());
		}
		editText.setOnFocusChangeListener(new NickFocusListener(this, editText));
		confirm.setOnClickListener(new NickConfirmListener(this, editText, dialog));
		cancel.setOnClickListener(new NickCancelListener(this, dialog));
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

	}
	
	/**
	 * 修改头像对话框
	 */

	private void showFaceDialog() {
		if (selectedFiles != null) {
			selectedFiles.clear();
		}
		final Dialog dialog = new Dialog(MineAccountActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.face_dailog);
		TextView photo = (TextView) dialog.findViewById(R.id.photo_dialog);
		TextView album = (TextView) dialog.findViewById(R.id.album_dialog);
		TextView cancel = (TextView) dialog.findViewById(R.id.cancel_dialog);
		photo.setOnClickListener(new TakePhotoListener(this,dialog));
		album.setOnClickListener(new OnHeaderRefreshListener(this,dialog));
		cancel.setOnClickListener(new SignInCallback(this,dialog));
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Uses find(), so one listed character anywhere is enough: "ab#c" returns true and "abc"
	 * returns false. A null username throws from matcher().
	 */
	public boolean containsSpecialChars(String username) {
		String regEx = "[~!@#$%^&*<>]";
		return Pattern.compile(regEx).matcher(username).find();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Branches are chosen by requestCode alone: 111 for the Alipay row, 100 for a camera
		// capture, 200 for an album pick and 2 for the crop result. Each branch then guards on its
		// own intent or file checks.
		switch (requestCode) {
		case 111:
			if (intent != null) {
				// Reloads only when the returned extra "succuess" equals that same string.
				String key = intent.getStringExtra("succuess");
				if (!StringUtils.isEmpty(key)) {
					if ("succuess".equals(key)) {
						Toast.makeText(this, "更新成功", Toast.LENGTH_LONG).show();
						loadAccountInfo();
					}
				}
			}
			break;
		case 100:
			// Ignores the intent and rebuilds the photo URI from ImageUtils' camera dir and file
			// name, then crops with request code 2. Without a camera dir it shows a retry toast.
			if (ImageUtils.getCameraDir() != null) {
				Uri uri = Uri.fromFile(new File(ImageUtils.getCameraDir().getPath()
						+ File.separator + ImageUtils.getCameraFileName()));
				cropImage(uri, ImageUtils.getImagePath(this, uri),
						2);
			} else {
				ToastUtils.show(this, "拍照失败，请重试！", Toast.LENGTH_SHORT);
			}
			break;

		case 200:
			if (intent != null) {
				handleImageIntent(intent);
			}
			break;
		case 2:
			if (intent != null) {
				handleCropResult(intent);
			}
			break;
		}
	}
}
