/*
 * Guide page that steps through a sign-in demonstration driven by its listeners. Pulsing rings
 * invite a tap on the sign-in text, which stops the rings and reveals a lock window. The go-sign
 * button then hides that window and shows the next button, which opens GuideTechMainActivity. The
 * islogin extra decides the jump button's image and, in JumpClickListener, whether a jump closes
 * the app with result 2 or opens the main guide screen. Listeners reach package-visible fields
 * such as the rings, layouts, nextButton and isLoggedIn directly, so onCreate assigns them before
 * any click.
 */
package com.synoren.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

public class GuideTechShouyiPageActivity extends Activity {

	private final String TAG = "GuideTechMainActivity";

	private TextView signInText;
	TextView nextButton;
	private ImageView jumpButton;
	private TextView goSignButton;
	
	ImageView outerRing;
	ImageView innerRing;
	private ScaleAnimation outerAnimation;
	private ScaleAnimation innerAnimation;
	RelativeLayout signInAnimLayout;
	LinearLayout signInClickLayout;
	private RelativeLayout pageLayout;
	RelativeLayout lockWindowLayout;
	boolean isLoggedIn = false;

	/**
	 * Passes isLoggedIn on as the islogin extra and then finishes this page, so the main guide
	 * screen replaces it rather than stacking on top of it.
	 */
	final void openMainPage() {
		Intent intent = new Intent(this, GuideTechMainActivity.class);
		intent.putExtra("islogin", isLoggedIn);

		startActivity(intent);

		this.finish();
	}

	private void startAnimations() {

		// Each ring grows from nothing to full size around its own center. The inner ring starts
		// 500 ms later and lasts 1000 ms, so both rings reach full size together at 1500 ms in the
		// first cycle.
		outerAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outerAnimation.setDuration(1500);
		outerAnimation.setRepeatMode(Animation.RESTART);
		outerAnimation.setRepeatCount(Animation.INFINITE);
		innerAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		innerAnimation.setDuration(1000);
		innerAnimation.setStartOffset(500);
		innerAnimation.setRepeatMode(Animation.RESTART);
		innerAnimation.setRepeatCount(Animation.INFINITE);

		outerRing.startAnimation(outerAnimation);
		innerRing.startAnimation(innerAnimation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidetech_shouyipage_activity);
		ActivityStack.getInstance().addActivity(this);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			isLoggedIn = bundle.getBoolean("islogin");
		}

		signInText = (TextView) this.findViewById(R.id.yq_techlock_signin);
		outerRing = (ImageView) this.findViewById(R.id.yq_techlock_signin_out_ring);
		innerRing = (ImageView) this.findViewById(R.id.yq_techlock_signin_in_ring);
		signInAnimLayout = (RelativeLayout) this.findViewById(R.id.yq_techlock_signin_donghua);
		signInClickLayout = (LinearLayout) this.findViewById(R.id.yq_techlock_signin_click);
		pageLayout = (RelativeLayout) this.findViewById(R.id.yq_techlock_page);
		nextButton = (TextView) this.findViewById(R.id.yq_techlock_shouyi_next);
		jumpButton = (ImageView) this.findViewById(R.id.yq_techlock_jump);
		lockWindowLayout = (RelativeLayout) this.findViewById(R.id.lock_window_shouyi);
		goSignButton = (TextView) this.findViewById(R.id.shouyi_sign_go_sign);

		nextButton.setOnClickListener(new BackToMainClickListener(this));
		signInText.setOnClickListener(new SignInClickListener(this));
		jumpButton.setOnClickListener(new JumpClickListener(this));
		goSignButton.setOnClickListener(new ShowNextClickListener(this));

		// Logged-in users see the close-button image on the jump button.
		if (isLoggedIn)
			jumpButton.setBackgroundResource(R.mipmap.yq_techlock_close_btn);

		startAnimations();
	}

	@Override
	protected void onDestroy() {
		// The infinitely repeating animations are cancelled and detached from their views before
		// the page goes away.
		if (outerAnimation != null)
			outerAnimation.cancel();
		if (innerAnimation != null)
			innerAnimation.cancel();
		outerRing.clearAnimation();
		innerRing.clearAnimation();
		outerAnimation = null;
		innerAnimation = null;

		ActivityStack.getInstance().removeActivity(this);
		// The whole process ends here whenever this page is destroyed.
		System.exit(0);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_HOME || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				|| event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		Mofang.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		Mofang.onResume(this);
	}

	protected void onStop() {
		super.onStop();
	}
}
