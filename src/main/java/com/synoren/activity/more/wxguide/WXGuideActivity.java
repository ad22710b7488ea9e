/*
 * Shows a three-page image guide in a ViewPager with indicator dots, and on the last page offers
 * buttons to open WeChat or to close. onCreate sets the layout and the image ids before initViews,
 * which needs guideImages to size both the pages and the dots. Each page change moves the white
 * dot and shows or hides the button row. Start launches WeChat's launcher and closes the guide;
 * cancel and Back finish with a slide-out animation.
 */
package com.synoren.activity.more.wxguide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synoren.activity.R;

import java.util.ArrayList;

/**
 * Serves as its own page-change and click listener, so both buttons and the pager call back into
 * this instance.
 */
public class WXGuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager pager;
    private PagerAdapter adapter;
    private LinearLayout indicatorLayout;
    private LinearLayout buttonLayout;
    private ArrayList<View> pageViews;
    /**
     * Drawable ids, one per page; the array's length sets both the page count and the dot count.
     */
    private int[] guideImages;
    private Button startButton;
    private Button cancelButton;
    /**
     * One dot per page, indexed by pager position.
     */
    private ImageView[] dotViews = null;

    /**
     * Must run after setContentView, since it looks up views, and after guideImages is set, since
     * it sizes arrays from it.
     */
    private void initViews() {
        this.buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        this.startButton = (Button) findViewById(R.id.start_Button);
        this.startButton.setOnClickListener(this);
        this.cancelButton = (Button) findViewById(R.id.cancel_Button);
        this.cancelButton.setOnClickListener(this);
        pager = (ViewPager) findViewById(R.id.viewpage);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        pageViews = new ArrayList();
        dotViews = new ImageView[guideImages.length];
        // -2 is WRAP_CONTENT for width and height, and the 15-pixel side margins space the dots
        // apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(15, 0, 15, 0);
        ImageView imageView;
        for (int i = 0; i < guideImages.length; i++) {
            imageView = new ImageView(this);
            // The image is set as the background, so it is stretched to fill the page.
            imageView.setBackgroundResource(guideImages[i]);
            pageViews.add(imageView);
            dotViews[i] = new ImageView(this);
            dotViews[i].setLayoutParams(params);
            // Every dot starts dark and the first is switched to white, because the pager begins
            // at page 0 without calling onPageSelected.
            dotViews[i].setBackgroundResource(R.mipmap.yq_guide_dark_dot);
            if (i == 0) {
                dotViews[i].setBackgroundResource(R.mipmap.yq_guide_white_dot);
            }
            indicatorLayout.addView(dotViews[i]);
        }
        adapter = new GuidePagerAdapter(pageViews);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // Shows the buttons on the last page and highlights the current dot.
    @Override
    public void onPageSelected(int position) {
        int i;
        // Example with three images: position 2 is the last page and shows the buttons, while
        // positions 0 and 1 hide them.
        if (position == dotViews.length - 1) {
            // INVISIBLE keeps the layout's space, so the pages don't shift.
            this.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            this.buttonLayout.setVisibility(View.INVISIBLE);
        }
        // Each pass rewrites the selected dot as white and darkens every other dot, so only the
        // current dot ends up white.
        for (i = 0; i < dotViews.length; i++) {
            dotViews[position].setBackgroundResource(R.mipmap.yq_guide_white_dot);
            if (position != i) {
                dotViews[i].setBackgroundResource(R.mipmap.yq_guide_dark_dot);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by comparing view ids.
        if (v.getId() == this.startButton.getId()) {
            // Opens WeChat's launcher screen.
            try {
                Intent intent = new Intent();
                // The explicit component names WeChat's package and launcher activity. If it is
                // missing or cannot be started, startActivity throws and the catch shows a toast.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                // WeChat opens in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(comp);
                startActivity(intent);
                // Runs only after a successful start, so on failure the guide stays open.
                finish();
            } catch (Exception e) {
                Toast.makeText(this, "您的手机未安装微信或微信版本过低", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == this.cancelButton.getId()) {
            finish();
            // Must follow finish to replace the default closing animation.
            overridePendingTransition(R.anim.sham_translate, R.anim.right_fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acct_wx_guide);
        // Three ids give three pages and three dots; changing this array changes both.
        this.guideImages = new int[]{R.mipmap.acct_wx_guide1, R.mipmap.acct_wx_guide2, R.mipmap.acct_wx_guide3};
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same exit animation as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.sham_translate, R.anim.right_fade_out);
        }
        // Returns false for every key without calling super.onKeyDown, so no key is reported as
        // handled here.
        return false;
    }
}
