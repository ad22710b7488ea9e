/*
 * Runs the sign-in request and shows its outcome in a dialog. onCreateDialog binds the views,
 * wires the back and retry listeners, opens the account store and calls requestSignIn.
 * SignInResponseHandler then hides the progress bar, fills mainLayout and signWays, may create
 * signInDialog and calls showRewardAnimation. The fields are package-private so those helper
 * classes can reach them through their owner reference.
 */
package com.synoren.activity.shouyi;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.core.Core;
import com.common.db.AdDao;
import com.common.util.PhoneUtils;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in dialog. requestSignIn() uses context, account and parent: the three-argument constructor keeps the
 * account in the arguments and parent as the target fragment, so onCreateDialog finds them again when the
 * dialog is restored through the no-argument constructor.
 */
public class SignInFragment extends android.support.v4.app.DialogFragment {
	/**
	 * Shown in place of the progress bar when offline or when the request fails; tapping it
	 * retries.
	 */
	private LinearLayout errorLayout;
	RelativeLayout mainLayout;
	
	/**
	 * Created by SignInResponseHandler only after a successful sign-in and null before that, hence
	 * the null check in BackClickListener.
	 */
	AlertDialog signInDialog;
	
    ArrayList signWays;
	private Button backButton;
	private AlertDialog mainDialog;
	ProgressBar progressBar;
	private String account;
	//签到上下文
	Context context;
	private NetworkUtil networkChecker;
	
	//错误提示对话框
	ResultDialog errorDialog;
	
	//账号仓库
	AdDao accountStore;
	//主界面的实例
	ShouyiFragment parent;
	
	public SignInFragment(){}
	
	public SignInFragment(final Context context, final String account, final ShouyiFragment parent) {
		this.context = context;
		this.parent = parent;
		this.account = account;
		Bundle args = new Bundle();
		args.putString("account", account);
		setArguments(args);
		setTargetFragment(parent, 0);
	}
	
	/**
	 * 切换加载中/网络错误界面
	 */
	void switchLoadingState(final boolean isError) {
		// Exactly one of the two views is visible after each call; both must already be bound by
		// onCreateDialog.
		if(isError) {
			progressBar.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			errorLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 请求签到信息
	 */
	public void requestSignIn() {
		// Loading is shown first, so a retry from the error layout switches back to the progress
		// bar. If the network is still down, the last branch restores the error view.
		switchLoadingState(false);
		// Indexes 0, 1 and 3 of the saved login feed account, password and user key below; index 2
		// is not sent. accountStore must already exist, so this only works after onCreateDialog.
		final String up[] = accountStore.queryUserLog(account);
		
		Map<String, String> info = new HashMap<String, String>();
		final String name = account;
		
		info.put("account", up[0]);
		info.put("pwd", up[1]);
		info.put("userkey", up[3]);
		info.put("mac", PhoneUtils.getMac(context));
		info.put("networkType", String.valueOf(NetworkUtil.getNetworkType(context)));
		info.put("versionCode", PhoneUtils.getVersionCode(context));
		
		if(networkChecker.isNetworkConnected()) {
			Core.signin(getActivity(), name, info, new SignInResponseHandler(this));
		} else {
			switchLoadingState(true);
		}
	}
	
	/**
	 * 展示签到成功动画
	 * @param imageTextView 动画View节点
	 */
	public void showRewardAnimation(final View imageTextView, final String msgText){
		TextView reward =(TextView)imageTextView.findViewById(R.id.textView);
		ImageView image_left =(ImageView)imageTextView.findViewById(R.id.imageView1);
		ImageView image_right =(ImageView)imageTextView.findViewById(R.id.imageView2);
		RelativeLayout rl =(RelativeLayout)imageTextView.findViewById(R.id.rl_image);
		// An empty msgText shows the failure text instead of the amount; msgText "5" gives 收益+5分.
		if(!TextUtils.isEmpty(msgText)){
        	reward.setText("收益+"+msgText+"分");
        }else{
        	reward.setText("获取收益失败");
        }
		
		        AnimatorSet as = new AnimatorSet();
		        // The three animators run together for 500 ms, fading and scaling rl from zero to
		        // full size. ShowAnimListener receives both side images for what follows.
		        as.setDuration(500);
		        as.playTogether(ObjectAnimator.ofFloat(rl,"alpha",0f,1f), 
		          ObjectAnimator.ofFloat(rl,"scaleX",0f,1f), 
		          ObjectAnimator.ofFloat(rl,"scaleY",0f,1f)); 
		         
		        as.addListener(new ShowAnimListener(SignInFragment.this, image_right, image_left));
		        as.start();
		       
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		context = getActivity();
		account = getArguments().getString("account");
		parent = (ShouyiFragment) getTargetFragment();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final View view = getActivity().getLayoutInflater().inflate(
				R.layout.shouyi_signin_activity, null);

		networkChecker = new NetworkUtil(context);

		mainLayout = (RelativeLayout)view.findViewById(R.id.main_layout);
		progressBar = (ProgressBar) view.findViewById(R.id.app_progressbar);
		backButton=(Button)view.findViewById(R.id.yq_backbutton);
		backButton.setOnClickListener(new BackClickListener(this));

		errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
		errorLayout.setOnClickListener(new RetryClickListener(this));

		accountStore = new AdDao(3, context);

		requestSignIn();

		// setContentView comes after show(), replacing the layout the AlertDialog builds for
		// itself, and the width is stretched to the full screen.
		mainDialog = builder.create();
		mainDialog.show();
		mainDialog.getWindow().setContentView(view);
		mainDialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		return mainDialog;
	}
}
