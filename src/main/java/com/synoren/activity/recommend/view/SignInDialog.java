/*
 * Signs in a stored user inside a dialog. onCreateDialog inflates the layout, finds the progress
 * bar and error layer, wires the back button and error layer to listeners, and creates the DAO and
 * network helper, then calls signIn. signIn reads the saved credentials, adds device details, and
 * passes them to Core.signin with a SignInCallback, or shows the error layer when offline.
 * showPointsAnimation fades and scales in a result panel inside a given view.
 */
package com.synoren.activity.recommend.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.Core;
import com.common.db.AdDao;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.PhoneUtils;
import com.synoren.activity.R;
import com.synoren.activity.recommend.RecommendActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignInDialog extends DialogFragment {
	Context context;
	private RecommendActivity activity;
	private String userId;
	private AlertDialog dialogWindow;
	AdDao userInfoHelper;
	ProgressBar progressBar;
	ArrayList items;
	RelativeLayout mainLayout;
	private NetworkUtil internetUtil;
	
	/**
	 * 加载数据失败图层
	 */
	private LinearLayout errorLayout;
	private Button backButton;
	MyDialog loadingDialog;
	AlertDialog alertDialog;
	
	

	public SignInDialog() {
	}
	/**
	 * Puts userId into the fragment arguments so onCreateDialog can read it back, since a fragment
	 * recreated through the empty constructor would otherwise have no userId.
	 */
	public SignInDialog(Context context, String userId,
			RecommendActivity activity) {
		this.context=context;
		this.activity=activity;
		this.userId = userId;
		Bundle args = new Bundle();
		args.putString("userId", userId);
		setArguments(args);
	}
	/**
	 * Switches between the two states: true hides the spinner and shows the error layer, false
	 * does the reverse. Both views come from onCreateDialog, so this cannot run before it.
	 */
	void showContentView(boolean isError) {
		if(isError){
			progressBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}else{
			errorLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	public void signIn() {
		showContentView(false);
		// Index 0 is the account, 1 the password and 3 the userkey; index 2 is not sent, and an
		// array shorter than four entries throws here.
		String[] userInfo = userInfoHelper.getUserInfo(userId);
		Map params = new HashMap();
		String userIdString ="";
		userIdString = userId;
		params.put("account", userInfo[0]);
		params.put("pwd", userInfo[1]);
		String userkey = userInfo[3];
		params.put("userkey", userkey);
		params.put("mac",PhoneUtils.getUDID(context));
		params.put("networkType", PhoneUtils.getWifiStatus(context));
		params.put("versionCode", PhoneUtils.getVersionCode(context));
		// Without a connection no request is made and the error layer replaces the spinner.
		if(internetUtil.isConnectingToInternet()){
			Core.signin(getActivity(), userIdString, params, new SignInCallback(this));
		  } else {
			 showContentView(true);
		}

	}
	/**
	 * A non-empty bean such as "5" shows "积分+5分"; empty or null shows the failure text.
	 */
	public void showPointsAnimation(View v,String bean) {

		TextView textView= (TextView) v.findViewById(R.id.textView);
		ImageView imageView1= (ImageView) v.findViewById(R.id.imageView1);
		ImageView imageView2= (ImageView) v.findViewById(R.id.imageView2);
		RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.rl_image);
		if (!TextUtils.isEmpty(bean)) {
			textView.setText("积分+" + bean + "分");
		}else{
			textView.setText("获取收益失败");
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(relativeLayout, "alpha", 0, 1);
		ObjectAnimator animatorx = ObjectAnimator.ofFloat(relativeLayout, "scaleX", 0,1);
		ObjectAnimator animatory = ObjectAnimator.ofFloat(relativeLayout, "scaleY", 0,1);
		AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        // Alpha and both scales go from 0 to 1 together over 500 ms, so the panel grows from
        // nothing while fading in.
        animatorSet.playTogether(animator,animatorx,animatory);

        animatorSet.addListener(new ResultAnimatorListener(this,imageView2,imageView1));
        animatorSet.start();
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Context and userId are reloaded here because the empty constructor leaves them unset.
		context = getActivity();
		userId = getArguments().getString("userId");
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		View layout = getActivity().getLayoutInflater().inflate(R.layout.shouyi_signin_activity, null);
		internetUtil = new NetworkUtil(context);
		mainLayout = (RelativeLayout)layout.findViewById(R.id.main_layout);
		progressBar = (ProgressBar) layout.findViewById(R.id.app_progressbar);
		backButton= (Button) layout.findViewById(R.id.yq_backbutton);
		backButton.setOnClickListener(new OnFooterRefreshListener(this));
		errorLayout = (LinearLayout)layout.findViewById(R.id.error_layout);
		errorLayout.setOnClickListener(new OnHeaderRefreshListener(this));
		// Must be created before signIn, which reads the user's credentials from it.
		userInfoHelper = new AdDao(3, context);
		
		signIn();

		
		dialogWindow= builer.create();
		dialogWindow.show();
		// The inflated layout is set on the window after show(), then stretched to full width.
		dialogWindow.getWindow().setContentView(layout);
		dialogWindow.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		return dialogWindow;
	}
	
	
}
