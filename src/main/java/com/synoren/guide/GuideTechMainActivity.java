/*
 * Final guide screen that shows a different set of buttons depending on the islogin extra passed
 * in by the guide page. When not logged in, the login and logout buttons are shown and a first-run
 * preference is cleared. When logged in, only the over button is shown. Each button's click
 * handler is its own listener class holding this activity, and ResultClickListener reads
 * isLoggedIn directly, so that field is set before any click can happen.
 */
package com.synoren.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

public class GuideTechMainActivity extends Activity {

	private final String TAG = "GuideTechMainActivity";
	private TextView loginButton;
	private TextView logoutButton;
	private TextView overButton;
	/**
	 * Package-visible so ResultClickListener can read it. It stays false when the intent has no
	 * extras or lacks the islogin key.
	 */
	boolean isLoggedIn = false;

	/**
	 * Sets isFirstIn to false in the first_pref preferences. commit writes the change
	 * synchronously before returning.
	 */
	private void firstRun() {
		String FirstPref = "first_pref";
		SharedPreferences preferences = getSharedPreferences(FirstPref, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn",false);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidetech_main_activity);
		ActivityStack.getInstance().addActivity(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			isLoggedIn = bundle.getBoolean("islogin");
		}
		loginButton = (TextView) this.findViewById(R.id.yq_techlock_shouyi_login);
		logoutButton = (TextView) this.findViewById(R.id.yq_techlock_shouyi_logout);
		overButton = (TextView) this.findViewById(R.id.yq_techlock_shouyi_over);

		if (isLoggedIn) {
			loginButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.GONE);
			overButton.setVisibility(View.VISIBLE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
		}

		loginButton.setOnClickListener(new LoginClickListener(this));

		logoutButton.setOnClickListener(new FinishClickListener(this));

		overButton.setOnClickListener(new ResultClickListener(this));

		if (!isLoggedIn) {
			firstRun();
		}

	}

	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back, menu, home and volume keys, so they have no default
		// effect on this screen.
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
