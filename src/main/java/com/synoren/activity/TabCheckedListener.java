/*
 * Radio-group listener that swaps the four tab fragments of MainFragementActivity inside
 * R.id.fragment. Each case shows an already added fragment, or adds it with its simple class name
 * as tag. It then records the new current fragment and sets the top title. The goods tab also sets
 * scroll-broadcast listeners on the title and its own button. The game tab sends refreshGameScore
 * on each switch. Fragments are hidden, not removed, so their state lasts across tab changes.
 */
package com.synoren.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class TabCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	TabCheckedListener(MainFragementActivity activity,TextView top)  {
		this.activity = activity;
		this.topMsgView = top;
	}
	/**
	 * Top title view whose text follows the selected tab.
	 */
	final TextView topMsgView;
	final MainFragementActivity activity;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {

		// One transaction for each check change; each branch commits it exactly once.
		FragmentTransaction transaction = this.activity.fragmentManager
				.beginTransaction();
		switch (checkId) {
		case R.id.shouyiTab:
			// 收益
			if (((Fragment) this.activity.fragments
					.get(0)).isAdded()) {
				transaction
						.hide(this.activity.currentFragment)
						.show((Fragment) this.activity.fragments
								.get(0)).commit();

			} else {
				transaction
						.add(R.id.fragment,
								(Fragment) this.activity.fragments
										.get(0),
								this.activity.fragments.get(0).getClass()
										.getSimpleName()).commit();
			}
			// Recorded after commit, so the next switch hides this fragment.
			this.activity.currentFragment = ((Fragment) this.activity.fragments
					.get(0));
			this.topMsgView.setText("积分收益");
			break;
		case R.id.goodsTab:
			// 兑换
			final RadioButton goods = (RadioButton) this.activity
					.findViewById(R.id.goodsTab);
			if (((Fragment) this.activity.fragments
					.get(1)).isAdded()) {
				transaction
						.hide(this.activity.currentFragment)
						.show((Fragment) this.activity.fragments
								.get(1)).commit();
			} else {
				transaction
						.hide(this.activity.currentFragment)
						.add(R.id.fragment,
								(Fragment) this.activity.fragments
										.get(1),
								this.activity.fragments.get(1).getClass()
										.getSimpleName()).commit();
			}

			this.activity.currentFragment = ((Fragment) this.activity.fragments
					.get(1));
			this.topMsgView.setText("兑换");

			// One intent shared by both listeners below.
			final Intent scrollIntent = new Intent("scrollToFirst");

			// Listeners are replaced each time this tab is chosen, and they stay set after leaving
			// it.
			this.topMsgView.setOnClickListener(new ScrollTabClickListener(this,scrollIntent));

			goods.setOnClickListener(new ScrollTabButtonListener(this,scrollIntent));
			break;
		case R.id.taskTab:
			// 游戏
			if (((Fragment) this.activity.fragments
					.get(2)).isAdded()) {
				transaction
						.hide(this.activity.currentFragment)
						.hide(this.activity.currentFragment)
						.show((Fragment) this.activity.fragments
								.get(2)).commit();

			} else {
				transaction
						.hide(this.activity.currentFragment)
						.add(R.id.fragment,
								(Fragment) this.activity.fragments
										.get(2),
								this.activity.fragments.get(2).getClass()
										.getSimpleName()).commit();
			}
			this.activity.currentFragment = ((Fragment) this.activity.fragments
					.get(2));
			this.topMsgView.setText("游戏");
			// Sent on every switch to the game tab.
			Intent intent = new Intent("refreshGameScore");
			this.activity.sendBroadcast(intent);
			break;
		case R.id.moreTab:
			// 更多

			if (((Fragment) this.activity.fragments
					.get(3)).isAdded()) {
				transaction
						.hide(this.activity.currentFragment)
						.show((Fragment) this.activity.fragments
								.get(3)).commit();

			} else {
				transaction
						.hide(this.activity.currentFragment)
						.add(R.id.fragment,
								(Fragment) this.activity.fragments
										.get(3),
								this.activity.fragments.get(3).getClass()
										.getSimpleName()).commit();
			}
			this.activity.currentFragment = ((Fragment) this.activity.fragments
					.get(3));

			this.topMsgView.setText("更多");
			break;
		}

	}

}
