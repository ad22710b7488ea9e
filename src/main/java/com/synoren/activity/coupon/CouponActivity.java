/*
 * Hosts two list fragments in one container and switches between them by showing one and hiding
 * the other. Neither fragment is removed, so each keeps its list when the tab changes. The
 * fragments are tagged, so a recreated activity reuses the ones the fragment manager restored
 * instead of adding new copies. The tab text colours mark which fragment is shown.
 */
package com.synoren.activity.coupon;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.coupon.fragment.CouponNoUseFragemt;
import com.synoren.activity.coupon.fragment.CouponUseFragemt;

/**
 * The user's coupons: a tab of the usable ones (CouponUseFragemt, act=getcplog canuse) and a tab
 * of the used and expired ones (CouponNoUseFragemt, cannotuse).
 */
public class CouponActivity extends FragmentActivity implements View.OnClickListener {
	TextView usableTab, unusableTab;
	Fragment usable, unusable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		findViewById(R.id.hyh_back).setOnClickListener(this);
		usableTab = (TextView) findViewById(R.id.coupon_usable_tab);
		unusableTab = (TextView) findViewById(R.id.coupon_unusable_tab);
		usableTab.setOnClickListener(this);
		unusableTab.setOnClickListener(this);
		// After recreation, for example a rotation, the manager has already restored both tagged
		// fragments. Only when either one is missing are both made and added, with the unusable
		// one hidden.
		usable = getSupportFragmentManager().findFragmentByTag("usable");
		unusable = getSupportFragmentManager().findFragmentByTag("unusable");
		if (usable == null || unusable == null) {
			usable = new CouponUseFragemt();
			unusable = new CouponNoUseFragemt();
			getSupportFragmentManager().beginTransaction().add(R.id.coupon_content, usable, "usable")
					.add(R.id.coupon_content, unusable, "unusable").hide(unusable).commit();
		}
		// This runs on every create, so the usable tab is the one shown even after recreation.
		select(true);
	}

	private void select(boolean showUsable) {
		getSupportFragmentManager().beginTransaction().show(showUsable ? usable : unusable)
				.hide(showUsable ? unusable : usable).commit();
		// The picked tab is drawn in #FF8A00 and the other in #666666.
		usableTab.setTextColor(showUsable ? Color.parseColor("#FF8A00") : Color.parseColor("#666666"));
		unusableTab.setTextColor(showUsable ? Color.parseColor("#666666") : Color.parseColor("#FF8A00"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hyh_back:
			finish();
			break;
		case R.id.coupon_usable_tab:
			select(true);
			break;
		case R.id.coupon_unusable_tab:
			select(false);
			break;
		}
	}
}
