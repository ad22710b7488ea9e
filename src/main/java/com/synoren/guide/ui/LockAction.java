/*
 * Draggable lock-screen handle view that turns a drag into exec or unlock callbacks. It inflates
 * its layout, finds the handle, the two target views and the two count labels, and installs
 * LockActionTouchListener on the handle. That listener writes touch coordinates and move counts
 * into this view's fields. When a target is reached it calls dispatchAction, which parses a count
 * out of a label and notifies every registered ActionCallback. The left link, hasLeft, aduuid,
 * pager and page listener are all supplied through setters.
 */
package com.synoren.guide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.db.AdInfo;
import com.synoren.activity.R;
import com.synoren.newlock.base.BaseView;

import java.util.HashSet;
import java.util.Set;

public class LockAction extends BaseView {
	TextView leftText;
	TextView rightText;

	public LockAction(Context context) {
		super(context);
	}

	public LockAction(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initComponents() {
		setContentView(R.layout.guide_lock_action);
	}

	View actionView;
	View execView;
	View unlockView;
	PageStateListener callBack;

	@Override
	protected void initViews() {
		actionView = findViewById(R.id.action);
		execView = findViewById(R.id.action_exec);
		unlockView = findViewById(R.id.action_unlock);
		leftText = (TextView) findViewById(R.id.leftext);
		rightText = (TextView) findViewById(R.id.rightext);
	}

	private String leftLink;
	boolean hasLeft;

	/**
	 * This is a raw Set of ActionCallback backed by a HashSet, so adding the same callback twice
	 * registers it only once.
	 */
	Set touchListeners = new HashSet();

	public void addCallback(ActionCallback lockCallback) {
		touchListeners.add(lockCallback);
	}

	private int aduuid = 0;

	LockViewPager viewPager = null;
	int startX = 0;

	int startY = 0;
	int moveCount = 0;
	int endX = 0;

	int endY = 0;

	public int getAduuid() {
		return aduuid;
	}

	/**
	 * The coordinates are the raw screen position recorded on release, formatted as "x,y".
	 */
	public String getCountEndXY() {
		return endX + "," + endY;
	}

	public int getCountMove() {
		return moveCount;
	}

	public String getCountStartXY() {
		return startX + "," + startY;
	}

	/**
	 * The cast assumes the exec target in the layout is an ImageView; any other type throws
	 * ClassCastException.
	 */
	public ImageView getLeftView() {
		return (ImageView) execView;
	}

	@Override
	protected void initListeners() {
		actionView.setOnTouchListener(new LockActionTouchListener(this));
	}

	protected void dispatchAction(ActionType atype) {
		// count is declared outside the loop, so it keeps its value across callbacks; a label
		// without a plus sign leaves it at 0.
		int count = 0;
		for (ActionCallback callback : (Set<ActionCallback>) touchListeners) {
			switch (atype) {
				case Exec:
					String num = leftText.getText().toString();
					// Takes the text after the first plus sign and drops its last character before
					// parsing, so "+25x" gives 25. A non-numeric remainder throws
					// NumberFormatException.
					if (num != null && num.indexOf("+") > -1) {
						num = num.substring(num.indexOf("+") + 1);
						count = Integer.parseInt(num.substring(0, num.length() - 1));
					}
					// Type 2 is sent when the link is empty, is not a task ad, or has an empty or
					// "0" task id. Only a real task id yields type 4 together with that id.
					if (com.common.util.StringUtils.isEmpty(leftLink) || !AdInfo.isTaskAd(leftLink)) {
						callback.onExec(2, count, aduuid, "");
					} else if (com.common.util.StringUtils.isEmpty(AdInfo.getTaskId(leftLink)) || AdInfo.getTaskId(leftLink).equals("0")) {
						callback.onExec(2, count, aduuid, "");
					} else {
						callback.onExec(4, count, aduuid, AdInfo.getTaskId(leftLink));
					}
					break;
				case Unlock:
					String legnum = rightText.getText().toString();
					if (legnum != null && legnum.indexOf("+") > -1) {
						legnum = legnum.substring(legnum.indexOf("+") + 1);
						count = Integer.parseInt(legnum.substring(0, legnum.length() - 1));
					}
					// Unlock always reports type 1 with an empty task id.
					callback.onUnlock(1, count, aduuid, "");
					break;
			}
		}
	}

	public void setAduuid(int aduuid) {
		this.aduuid = aduuid;
	}

	public void setCallBack(PageStateListener callBack) {
		this.callBack = callBack;
	}

	public void setHasLeft(boolean hasLeft) {
		this.hasLeft = hasLeft;
	}

	public void setLeftLink(String leftLink) {
		this.leftLink = leftLink;
	}

	public void setLeftNum(String leftNum) {
		leftText.setText(leftNum);
	}

	public void setRightNum(String rightNum) {
		rightText.setText(rightNum);
	}

	public void setViewPager(LockViewPager viewPager) {
		this.viewPager = viewPager;
	}

}
