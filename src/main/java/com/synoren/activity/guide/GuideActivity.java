/*
 * Shows a swipeable series of guide pages with a row of dot indicators, then records that the
 * guide was seen and opens the login screen. onCreate creates the gesture detector, the swipe
 * threshold and the page factory, and only then calls initPager, which fills pageViews, builds the
 * dots and binds the pager. Page changes move the selected dot through setCurrentDot, keeping
 * currentPage in step. GuideActivityFlingListener reads currentPage, pageViews and swipeThreshold
 * to decide when a fling on the last page calls enterLogin.
 */
package com.synoren.activity.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager pager; // 滑动控件
    private GuidePagerAdapter adapter; // 滑动适配器
    /**
     * Package-private so the fling listener can compare its size with currentPage; it must be
     * filled before createDots, which sizes dotViews from it.
     */
    List pageViews; // 图片集合

    private GuidePageFactory guideFactory;

    private ImageView[] dotViews; // 点滑动指示器集合
    /**
     * Package-private; the fling listener treats currentPage equal to pageViews.size() - 1 as
     * being on the last page.
     */
    int currentPage; // 当前点id

    private GestureDetector gestureDetector;

    /**
     * Minimum horizontal fling distance in pixels, one third of the screen width, read by the
     * fling listener.
     */
    int swipeThreshold;

    /**
     * 初始化图片列表
     */
    private void initPager() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<>();
        // When no device check matches, the factory returns an empty list, leaving zero pages and
        // zero dots.
        if (guideFactory.buildGuideViews().size() > 0) {
            pageViews.addAll(guideFactory.buildGuideViews());
        }
        // 创建点菜单
        createDots(pageViews.size());
        adapter = new GuidePagerAdapter(pageViews, this);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Writes the first-launch flag before starting login, then finishes so Back does not return to
     * the guide.
     */
    final void enterLogin() {
        markFirstLaunchDone();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void markFirstLaunchDone() {
        // SplashActivity reads this same file and key with a default of true, so writing false
        // here sends later launches straight to login; commit writes synchronously before the
        // activity changes.
        SharedPreferences.Editor ed = getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit();
        ed.putBoolean("isFirstIn", false);
        ed.commit();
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
        if (num > 0) {
            dotViews[currentPage].setEnabled(false); // 第一个点设为选中状态
        }
    }

    /**
     * 设置当前点状态
     *
     * @param position 第几个点
     */
    private void setCurrentDot(int position) {
        // Ignores out-of-range positions and the already selected one; for example with
        // currentPage 0 and position 2, dot 2 is disabled (selected), dot 0 is re-enabled, and
        // currentPage becomes 2.
        if (position < 0 || position > pageViews.size() - 1
                || currentPage == position) {
            return;
        }
        // 设置状态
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
        // The detector reports the event as handled when onFling returns true, which happens after
        // enterLogin; passing it on as a cancel stops the pager and child views from acting on it
        // as a normal release.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.guide);
        gestureDetector = new GestureDetector(new GuideActivityFlingListener(this));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example a 1080-pixel-wide screen gives a 360-pixel threshold.
        swipeThreshold = dm.widthPixels / 3;

        guideFactory = new GuidePageFactory(this);

        initPager();
    }
}
