/*
 * Checks the first-run guide. GuidePageFactory picks background images by Build manufacturer, and
 * GuideActivity shows them in a ViewPager with one dot per page. A long left fling on the last
 * page starts LoginActivity and writes isFirstIn false to the first_pref preferences.
 * ShadowBuild.setManufacturer is set before each activity or factory is built, because the pages
 * it yields depend on the maker.
 */
package com.synoren.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** A quick horizontal swipe from x1 to x2 across the middle of the screen. */
    private static void swipe(GuideActivity guide, float x1, float x2) {
        // All events share the down time t; four moves at 10 ms steps each cover a fifth of the
        // distance, and an up at 50 ms ends the swipe. From 300 to 20, for example, the moves land
        // at 244, 188, 132 and 76.
        long t = SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 200, 0));
        for (int i = 1; i <= 4; i++) {
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, 200, 0));
        }
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, 200, 0));
        ShadowLooper.idleMainLooper();
    }

    private static List<Integer> images(List<?> pages) {
        List<Integer> ids = new ArrayList<>();
        for (Object page : pages) {
            // Reads, through the drawable's shadow, the resource id each page's background was
            // created from.
            ids.add(shadowOf(((View) page).findViewById(R.id.guide_background).getBackground()).getCreatedFromResId());
        }
        return ids;
    }

    @Test
    public void aLongLeftFlingOnTheLastPageEndsTheGuideInLogin() {
        ShadowBuild.setManufacturer("Xiaomi");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(List.of(R.mipmap.xm_guide_1, R.mipmap.xm_guide_2, R.mipmap.xm_guide_3, R.mipmap.xm_guide_4),
                images(guide.pageViews));
        LinearLayout dots = guide.findViewById(R.id.ll);
        assertEquals(4, dots.getChildCount());
        // The current page's dot is disabled and the others are enabled; the dots swap as the page
        // changes.
        assertFalse(dots.getChildAt(0).isEnabled());

        // the width is 320 px, a third 106: off the last page a long fling only turns the page
        swipe(guide, 300, 20);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // A 280 px fling on the first page only turns one page, to item 1, and starts nothing.
        assertEquals(1, pager.getCurrentItem());
        assertNull(shadowOf(guide).getNextStartedActivity());
        pager.setCurrentItem(3, false);
        assertFalse(dots.getChildAt(3).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        // An 80 px swipe on the last page is under a third of the width (106), so the guide stays
        // open and isFirstIn keeps reading true.
        swipe(guide, 200, 120);
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));

        // 280 px is more than 106, so this fling on the last page starts LoginActivity, finishes
        // the guide and writes isFirstIn false.
        swipe(guide, 300, 20);
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
    }

    @Test
    public void theMakerPicksThePages() {
        Context context = RuntimeEnvironment.getApplication();
        String[] makers = {"HUAWEI", "Meizu", "vivo", "BBK", "OPPO", "LENOVO", "Samsung"};
        int[][] pages = {{R.mipmap.hw_guide_1, R.mipmap.hw_guide_2, R.mipmap.hw_guide_3, R.mipmap.hw_guide_4},
                {R.mipmap.mz_guide_1, R.mipmap.mz_guide_2}, {R.mipmap.vivo_guide_1}, {R.mipmap.vivo_guide_1},
                {R.mipmap.oppo_guide_1}, {R.mipmap.lx_guide_1}, {}};
        for (int i = 0; i < makers.length; i++) {
            ShadowBuild.setManufacturer(makers[i]);
            List<Integer> expected = new ArrayList<>();
            for (int id : pages[i]) {
                expected.add(id);
            }
            // The maker string is the assertion message, so a failure names the maker whose pages
            // differ.
            assertEquals(makers[i], expected, images(new GuidePageFactory(context).buildGuideViews()));
        }
        // the last maker has none: its guide opens empty
        assertTrue(Robolectric.buildActivity(GuideActivity.class).setup().get().pageViews.isEmpty());
    }
}
