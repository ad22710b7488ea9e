/*
 * Lock-screen slider view: it hosts the draggable handle with exec and unlock targets, lets
 * ActionTouchListener move it, then turns the chosen ActionKind into calls on every registered
 * ActionListener. The amounts passed come from the text of leftText and rightText, set through
 * setLeftNum and setRightNum. The exec call type depends on leftLink as judged by AdInfo. Drag
 * statistics written by the touch listener are read back through the count getters as plain ints
 * or "x,y" strings.
 */
package com.synoren.newlock.ui;

import com.common.util.StringUtils;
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
	View actionView;
	View execView;
	View unlockView;
	View pigView;
	/**
	 * A HashSet, so adding the same listener twice registers it once, and the call order is
	 * unspecified.
	 */
	Set listeners = new HashSet();
	int countStartX = 0;
	int countStartY = 0;
	int countMove = 0;
	int countEndX = 0;
	int countEndY = 0;
	TextView leftText;
	TextView rightText;
	private String leftLink;
	private ImageView lockScreenShape;
	private int aduuid = 0;
	/**
	 * When false, Exec is never fired.
	 */
	boolean hasLeft;
	LockViewPager viewPager = null;

	public LockAction(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockAction(Context context) {
		super(context);
	}

	@Override
	protected void initListeners() {
		actionView.setOnTouchListener(new ActionTouchListener(this));
	}

	@Override
	protected void initViews() {
		// These lookups rely on the layout set in initComponents already being in place.
		pigView = findViewById(R.id.yq_pig);
		actionView = findViewById(R.id.action);
		execView = findViewById(R.id.action_exec);
		unlockView = findViewById(R.id.action_unlock);
		leftText = (TextView) findViewById(R.id.leftext);
		rightText = (TextView) findViewById(R.id.rightext);
		lockScreenShape = (ImageView) findViewById(R.id.lock_screen_shape);
	}

	@Override
	protected void initComponents() {
		setContentView(R.layout.lock_action);
	}

	@Override
	protected void initData() {
		execView.setVisibility(View.VISIBLE);
	}

	protected void handleAction(ActionKind kind) {
		for (Object listener : listeners) {
			ActionListener cast = (ActionListener) listener;
			switch (kind) {
			case Exec:
				// The amount is the text after the first '+', minus its last character, read as an
				// int; for "a+12b" that gives "12b" and then 12. Text without '+' gives 0.
				String aw = leftText.getText().toString();
				int myAw = 0;
				if (null != aw) {
					if (aw.indexOf("+") > -1) {
						aw = aw.substring(aw.indexOf("+") + 1);// 取"+"之后的部分
						myAw = Integer.parseInt(aw.substring(0,
								aw.length() - 1));// 去掉最后一个字符
					}
				}
				// Type 2 is used for no link or a non-task link; type 4 for a task link, with its
				// task id passed only when it is non-empty and not "0".
				if (StringUtils.isEmpty(leftLink) || !AdInfo.isTaskAd(leftLink)) {
					cast.onExec(2, myAw, aduuid, "");
				} else {
					if (StringUtils.isEmpty(AdInfo.getTaskId(leftLink)) || AdInfo.getTaskId(leftLink).equals("0")) {
						cast.onExec(4, myAw, aduuid, "");
					} else {
						cast.onExec(4, myAw, aduuid, AdInfo.getTaskId(leftLink));
					}
				}
				break;
			case Home:
				cast.onHome();
				break;
			case Unlock:
				String aw2 = rightText.getText().toString();
				int myAw2 = 0;
				if (null != aw2) {
					if (aw2.indexOf("+") > -1) {
						aw2 = aw2.substring(aw2.indexOf("+") + 1);// 取"+"之后的部分
						myAw2 = Integer.parseInt(aw2.substring(0,
								aw2.length() - 1));// 去掉最后一个字符
					}
				}
				cast.onUnlock(1, myAw2, aduuid, "");
				break;
			}

		}
	}

	public void addListener(ActionListener input) {
		listeners.add(input);
	}

	public int getAduuid() {
		return aduuid;
	}

	public String getCountEndXY() {
		return countEndX + "," + countEndY;
	}

	public int getCountMove() {
		return countMove;
	}

	public String getCountStartXY() {
		return countStartX + "," + countStartY;
	}

	/**
	 * Assumes action_exec in the layout is an ImageView, since execView is cast to one.
	 */
	public ImageView getLeftView() {
		return (ImageView) execView;
	}

	public void setAduuid(int aduuid) {
		this.aduuid = aduuid;
	}

	public void setHasLeft(boolean hasLeft) {
		this.hasLeft = hasLeft;
	}

	public void setLeftLink(String leftLink) {
		this.leftLink = leftLink;
	}

	public void setLeftNum(String num) {
		leftText.setText(num);
	}

	public void setLockScreenShape(int op) {
		lockScreenShape.setVisibility(op);
	}

	public void setRightNum(String num) {
		rightText.setText(num);
	}

	public void setViewPager(LockViewPager vp) {
		viewPager = vp;
	}
}
