/*
 * Replays the guide pages from a settings entry, without writing the first-launch flag. It builds
 * the same pager and dot indicator from GuidePageFactory as the first-run guide. Leaving the last
 * page, either by a leftward fling through GuideSettingFlingListener or through the adapter's
 * start callback, finishes with result code 1 and an empty lchgset extra. The activity registers
 * with ActivityStack in onCreate and unregisters in onDestroy.
 */
package com.synoren.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.guide.GuidePagerAdapter;
import com.common.util.ActivityStack;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.List;

public class GuideSettingActivity extends Activity implements
		ViewPager.OnPageChangeListener {
	private ViewPager pager; // 滑动控件
	private GuidePagerAdapter adapter; // 滑动适配器
	/**
	 * Package-private; read by the fling listener together with currentPage and swipeThreshold.
	 */
	List pageViews; // 图片集合

	private GuidePageFactory guideFactory;

	private ImageView[] dotViews; // 点滑动指示器集合
	int currentPage; // 当前点id

	private GestureDetector gestureDetector;

	int swipeThreshold;

	/**
	 * 初始化图片列表
	 */
	private void initPager() {
		LayoutInflater.from(this);
		pageViews = new ArrayList();
		if (guideFactory.buildGuideViews().size() > 0) {
			pageViews.addAll(guideFactory.buildGuideViews());
		}
		// 创建点菜单
		createDots(pageViews.size());

		adapter = new GuidePagerAdapter(pageViews, this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// The adapter calls back through GuideSettingCallback, which sets the same result as
		// finishWithResult.
		adapter.setListener(new GuideSettingCallback(this));
	}

	/**
	 * Sets the result before finish so the launching activity receives code 1 with the lchgset
	 * extra; no preference is written here.
	 */
	final void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("lchgset", "");
		setResult(1, intent);
		finish();
	}

	private void createDots(int num) {
		LinearLayout group = (LinearLayout) findViewById(R.id.ll);

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams.gravity = Gravity.CENTER;
		mParams.leftMargin = 5;
		mParams.rightMargin = 5;
		for (int i = 0; i < num; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(R.drawable.dot);
			iv.setClickable(true);
			group.addView(iv);
		}

		dotViews = new ImageView[pageViews.size()];
		for (int i = 0; i < num; i++) {
			dotViews[i] = (ImageView) group.getChildAt(i);
			dotViews[i].setEnabled(true); // 默认都设为未选中状态
		}
		currentPage = 0;
		dotViews[currentPage].setEnabled(false); // 第一个点设为选中状态
	}

	/**
	 * 设置当前点状态
	 * 
	 * @param position 第几个点
	 */
	private void setCurrentDot(int position) {
		// Out-of-range or unchanged positions leave the dots alone; otherwise the new dot is
		// disabled to mark it selected and the old one is re-enabled.
		if (position < 0 || position > pageViews.size() - 1
				|| currentPage == position) {
			return;
		}

		dotViews[position].setEnabled(false);
		dotViews[currentPage].setEnabled(true);

		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		setCurrentDot(arg0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A fling that the listener handled has already finished the activity, so the event is
		// passed on as a cancel instead of a release.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.guide);
		
		ActivityStack.getInstance().addActivity(this);
		gestureDetector = new GestureDetector(new GuideSettingFlingListener(this));

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// One third of the screen width in pixels; for example 720 wide gives 240.
		swipeThreshold = dm.widthPixels / 3;

		guideFactory = new GuidePageFactory(this);

		initPager();
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
