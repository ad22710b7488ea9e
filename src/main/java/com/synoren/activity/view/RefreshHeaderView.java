/*
 * Pull-to-refresh header whose visible height the list drives through setRefreshHeight; it starts
 * collapsed because the container is added with height 0. setRefreshState switches between the
 * pull, release and refreshing looks. It flips the arrow with 180 ms rotations and swaps the arrow
 * for a progress bar while refreshing. currentState stops a repeated state from restarting an
 * animation.
 */
package com.synoren.activity.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synoren.activity.R;

public class RefreshHeaderView extends LinearLayout {
	private LinearLayout headerContainer;
	private ImageView arrowView;
	private ProgressBar refreshProgress;
	private TextView refreshHintView;
	private Animation rotateUp;
	private Animation rotateDown;
	private final int rotateDuration = 180;
	/**
	 * Because this starts at 0, a first call with state 0 returns at once and leaves the layout's
	 * own text and visibility.
	 */
	private int currentState = 0;

	public RefreshHeaderView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 0);

		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.task_pull_to_refresh_listview_header, null);

		this.addView(headerContainer, layoutParams);

		// Bottom gravity keeps the container pinned to the lower edge while its height is only
		// partly revealed.
		this.setGravity(Gravity.BOTTOM);

		arrowView = (ImageView) findViewById(R.id.iv_refreshArrow);
		refreshHintView = (TextView) findViewById(R.id.tv_refreshHint);
		refreshProgress = (ProgressBar) findViewById(R.id.pgb_refresh);

		rotateUp = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		// Fill-after holds the arrow at the rotated angle once the animation ends, so it stays
		// pointed up until rotateDown runs.
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	public int getRefreshHeight() {
		return headerContainer.getHeight();
	}

	public void setRefreshHeight(int height) {
		// A negative height clamps to 0, hiding the header fully instead of setting an invalid
		// size.
		if (height < 0){
			height = 0;
		}

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerContainer
				.getLayoutParams();
		layoutParams.height = height;
		headerContainer.setLayoutParams(layoutParams);
	}

	// 0: pull to refresh, 1: release to refresh, 2: refreshing
	public void setRefreshState(int state) {
		if (state == currentState)
			return;

		if (state == 2){
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			refreshProgress.setVisibility(View.VISIBLE);
		} else {
			arrowView.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.INVISIBLE);
		}

		switch (state){
		case 0:
			// Coming back from release rotates the arrow down again, and coming back from
			// refreshing clears any leftover rotation.
			if (currentState == 1)
				arrowView.startAnimation(rotateDown);
			if (currentState == 2)
				arrowView.clearAnimation();
			refreshHintView.setText("下拉刷新");
			break;
		case 1:
			if (currentState != 1) {
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUp);
				refreshHintView.setText("松手后刷新");
			}
			break;
		case 2:
			refreshHintView.setText("正在刷新");
			break;
		default:
		}

		currentState = state;
	}
}
