/*
 * Turns ViewPager page changes and activity pause/resume into Mofang.onPause/onResume calls, so
 * each page is reported under its own name. onGetItem reports the default page once.
 * onPageSelected pauses the previous name and resumes the new one. onPause and onPauseInSubscribe
 * save the position and pause it, and onResume resumes the page at the saved position. All state
 * lives in the bean. Null arguments and out-of-range positions make each entry point return
 * without effect.
 */
package com.velrelin.android.basic;

import android.app.Activity;
import android.util.Log;

public class FragmentEventUtil {
	
	/**
	 * Skips the pause when no previous page name is known, so nothing is paused before the first
	 * resume.
	 */
	private static void imitateOnPause(Activity activity, FragmentEventUtil$FragmentEventServiceBean bean)
	{
		if (bean.getLastName() != null)
		{
			Mofang.onPause(activity);
			Log.i("Mofang", "模拟onPause －－－ 当前是：" + bean.getLastName());
		}
	}

	/**
	 * Returns true only when Mofang.onPause was actually called.
	 */
	private static boolean imitateOnPauseInSubscribe(Activity activity, FragmentEventUtil$FragmentEventServiceBean bean)
	{
		boolean paused = false;
		if (bean.getLastName() != null)
		{
			Mofang.onPause(activity);
			Log.i("Mofang", "模拟onPause －－－ 当前是：" + bean.getLastName());
			paused = true;
		}
		return paused;
	}

	/**
	 * After resuming, the current name (and count, if needed) becomes the last one, so the next
	 * pause reports this page.
	 */
	private static void imitateOnResume(Activity activity, FragmentEventUtil$FragmentEventServiceBean bean)
	{
		if (bean.getCurrentName() != null)
		{
			Mofang.onResume(activity, bean.getCurrentName());
			if ( bean.needCount )
				bean.setLastCount(bean.getCurrentCount());
			bean.setLastName(bean.getCurrentName());
		}
	}

	/**
	 * Acts only for the default position and only while stateItemFirst is set. The current name is
	 * always element 0, whatever the default position is. With names [A,B], lastPosition 0 and
	 * default 0, it resumes A and records A as last.
	 */
	public static void onGetItem(Activity activity,
			FragmentEventUtil$FragmentEventServiceBean bean, int position) {
		if ((activity != null) && (bean != null) && (position == bean.getViewPagerDefaultPosition())) {
			if ((bean.getNameList() != null) && (!bean.getNameList().isEmpty()) && (bean.getLastPosition() < bean.getNameList().size())) {
				// Later calls for the default position return here, so re-created items do not
				// report the page again.
				if (!bean.isStateItemFirst())
					return;
				bean.setStateItemFirst(false);
				bean.setCurrentName((String) bean.getNameList().get(0)).
					setLastName((String) bean.getNameList().get(bean.getLastPosition()));
				if ( bean.needCount )
					bean.setCurrentCount((Integer) bean.getCountList().get(0)).setLastCount((Integer) bean.getCountList().get(bean.getLastPosition()));
				imitateOnResume(activity, bean);
			}
		}
		return;
	}

	/**
	 * With names [A,B,C], lastPosition 0 and position 2, current becomes C and last becomes A;
	 * setOnPageSelected then pauses A, resumes C and stores 2. A negative or out-of-range
	 * position, or an out-of-range lastPosition, does nothing.
	 */
	public static void onPageSelected(Activity activity,
			FragmentEventUtil$FragmentEventServiceBean bean, int position)
	{
		if ((activity != null)&&(bean != null)&&(position >= 0))
			if ((bean.getNameList() != null)&&(!bean.getNameList().isEmpty()))
				if ((position < bean.getNameList().size())&&(bean.getLastPosition() < bean.getNameList().size()))
				{	
					bean.setCurrentName((String) bean.getNameList().get(position)).
							setLastName((String) bean.getNameList().get(bean.getLastPosition()));
					if ( bean.needCount )
						bean.setCurrentCount((Integer) bean.getCountList().get(position)).
							setLastCount((Integer) bean.getCountList().get(bean.getLastPosition()));
					setOnPageSelected(activity, position, bean);
				}
		return;
	}

	/**
	 * Copies current into last so imitateOnPause reports the page on screen. The position is kept
	 * for onResume, and the pause flag blocks page reporting until then.
	 */
	public static void onPause(Activity activity, FragmentEventUtil$FragmentEventServiceBean bean, int position)
	{
		if ((activity != null) && (bean != null)) {
			if (position >= 0) {
				bean.setBeforChangedViewpagerPosition(position).setIsCallOnPause(true)
						.setLastName(bean.getCurrentName()).setLastCount(bean.getCurrentCount());
				imitateOnPause(activity, bean);
			}
		}
		return;
	}
	
	/**
	 * Unlike onPause, the count is not copied. The result is false when the current name was null
	 * and no pause was sent.
	 */
	public static boolean onPauseInSubscribe(Activity activity, FragmentEventUtil$FragmentEventServiceBean bean, int position)
	{
		boolean paused = false;
		if ((activity != null)&&(bean != null))
			if (position >= 0)
			{
				bean.setBeforChangedViewpagerPosition(position).setIsCallOnPause(true)
						.setLastName(bean.getCurrentName());
				paused = imitateOnPauseInSubscribe(activity, bean);
			}
		return paused;
	}

	public static void onResume(Activity activity, FragmentEventUtil$FragmentEventServiceBean fragmentEventServiceBean)
	{
		if ((activity != null)&&(fragmentEventServiceBean != null))
			if ((fragmentEventServiceBean.getNameList() != null)&&(!fragmentEventServiceBean.getNameList().isEmpty())) {
				// With no saved position, such as the initial -1, no page is resumed.
				if ((fragmentEventServiceBean.getBeforChangedViewpagerPosition() >= 0)
						&&(fragmentEventServiceBean.getBeforChangedViewpagerPosition() < fragmentEventServiceBean.getNameList().size()))
				{
					fragmentEventServiceBean.setCurrentName((String) fragmentEventServiceBean.getNameList().
							get(fragmentEventServiceBean.getBeforChangedViewpagerPosition()));
					if ( fragmentEventServiceBean.needCount )
						fragmentEventServiceBean.setCurrentCount((Integer) fragmentEventServiceBean.getCountList().
								get(fragmentEventServiceBean.getBeforChangedViewpagerPosition()));
					imitateOnResume(activity, fragmentEventServiceBean);
				}
				// Cleared even when nothing was resumed, so later page selections are reported
				// again.
				fragmentEventServiceBean.setIsCallOnPause(false);
			}
		return;
	}

	/**
	 * While paused, nothing is sent and lastPosition is not advanced, so the next selection is
	 * still measured from the old page.
	 */
	private static void setOnPageSelected(Activity activity, int position, FragmentEventUtil$FragmentEventServiceBean bean) {
		if (!bean.getIsCallOnPause()) {
			if (bean.getLastName() != null) {
				imitateOnPause(activity, bean);
			}
			imitateOnResume(activity, bean);
			bean.setLastPosition(position);
		}
	}
}
