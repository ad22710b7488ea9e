package com.synoren.activity;

import android.content.Intent;
import android.support.v4.app.ak;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class TabCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	TabCheckedListener(MainFragementActivity activity,TextView top)  {
		this.activity = activity;
		this.topMsgView = top;
	}
	final TextView topMsgView;
	final MainFragementActivity activity;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {

		ak transaction = this.activity.fragmentManager
				.a();
		switch (checkId) {
		case R.id.shouyiTab:
			// 收益
			if (((android.support.v4.app.n) this.activity.fragments
					.get(0)).m()) {
				transaction
						.b(this.activity.currentFragment)
						.c((android.support.v4.app.n) this.activity.fragments
								.get(0)).b();

			} else {
				transaction
						.a(R.id.fragment,
								(android.support.v4.app.n) this.activity.fragments
										.get(0),
								this.activity.fragments.get(0).getClass()
										.getSimpleName()).b();
			}
			this.activity.currentFragment = ((android.support.v4.app.n) this.activity.fragments
					.get(0));
			this.topMsgView.setText("积分收益");
			break;
		case R.id.goodsTab:
			// 兑换
			final RadioButton goods = (RadioButton) this.activity
					.findViewById(R.id.goodsTab);
			if (((android.support.v4.app.n) this.activity.fragments
					.get(1)).m()) {
				transaction
						.b(this.activity.currentFragment)
						.c((android.support.v4.app.n) this.activity.fragments
								.get(1)).b();
			} else {
				transaction
						.b(this.activity.currentFragment)
						.a(R.id.fragment,
								(android.support.v4.app.n) this.activity.fragments
										.get(1),
								this.activity.fragments.get(1).getClass()
										.getSimpleName()).b();
			}

			this.activity.currentFragment = ((android.support.v4.app.n) this.activity.fragments
					.get(1));
			this.topMsgView.setText("兑换");

			final Intent scrollIntent = new Intent("scrollToFirst");

			this.topMsgView.setOnClickListener(new ScrollTabClickListener(this,scrollIntent));

			goods.setOnClickListener(new ScrollTabButtonListener(this,scrollIntent));
			break;
		case R.id.taskTab:
			// 游戏
			if (((android.support.v4.app.n) this.activity.fragments
					.get(2)).m()) {
				transaction
						.b(this.activity.currentFragment)
						.b(this.activity.currentFragment)
						.c((android.support.v4.app.n) this.activity.fragments
								.get(2)).b();

			} else {
				transaction
						.b(this.activity.currentFragment)
						.a(R.id.fragment,
								(android.support.v4.app.n) this.activity.fragments
										.get(2),
								this.activity.fragments.get(2).getClass()
										.getSimpleName()).b();
			}
			this.activity.currentFragment = ((android.support.v4.app.n) this.activity.fragments
					.get(2));
			this.topMsgView.setText("游戏");
			Intent intent = new Intent("refreshGameScore");
			this.activity.sendBroadcast(intent);
			break;
		case R.id.moreTab:
			// 更多

			if (((android.support.v4.app.n) this.activity.fragments
					.get(3)).m()) {
				transaction
						.b(this.activity.currentFragment)
						.c((android.support.v4.app.n) this.activity.fragments
								.get(3)).b();

			} else {
				transaction
						.b(this.activity.currentFragment)
						.a(R.id.fragment,
								(android.support.v4.app.n) this.activity.fragments
										.get(3),
								this.activity.fragments.get(3).getClass()
										.getSimpleName()).b();
			}
			this.activity.currentFragment = ((android.support.v4.app.n) this.activity.fragments
					.get(3));

			this.topMsgView.setText("更多");
			break;
		}

	}

}
