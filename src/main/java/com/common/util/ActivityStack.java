/*
 * Keeps the app's open activities in a list whose end is the top. The instance lock guards the
 * list, so adds, removals and scans from any thread see one order. The add and remove aliases all
 * funnel into addActivity and removeActivity. Every finish method goes through
 * finishActivity(Activity), which both drops the entry and finishes the screen. The bulk methods
 * loop over a copy of the list because that call removes from it.
 */
package com.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 打开的Activity栈，用于统一关闭
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		// Null, and an activity already in the list, are ignored, so registering twice still
		// leaves one entry.
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void add(Activity activity) {
		addActivity(activity);
	}

	public void push(Activity activity) {
		addActivity(activity);
	}

	public void pushActivity(Activity activity) {
		addActivity(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void remove(Activity activity) {
		removeActivity(activity);
	}

	public void pop(Activity activity) {
		removeActivity(activity);
	}

	public void popActivity(Activity activity) {
		removeActivity(activity);
	}

	/** 应用是否有打开的Activity */
	public synchronized boolean isEmpty() {
		return activities.isEmpty();
	}

	/** 栈中该类的最近一个Activity，没有则返回null */
	public synchronized Activity getActivity(Class<?> cls) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			// Class matching is exact, so a subclass of cls is not found.
			if (activities.get(i).getClass().equals(cls)) {
				return activities.get(i);
			}
		}
		return null;
	}

	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			// An activity that is already finishing is dropped from the list without calling
			// finish again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public synchronized void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	public synchronized void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			finishActivity(activity);
		}
	}

	public synchronized void finishAllExcept(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 关闭栈顶到该类的Activity之间的所有Activity，该类的Activity保留 */
	public synchronized void finishToActivity(Class<?> cls) {
		// Each finishActivity call removes index i, which is the current last entry, so i--
		// reaches the new top. For [A, B, C] and cls A, C and then B are finished, and the loop
		// stops at A. If no activity is of class cls, every activity is finished.
		for (int i = activities.size() - 1; i >= 0 && !activities.get(i).getClass().equals(cls); i--) {
			finishActivity(activities.get(i));
		}
	}

	public void exitApp() {
		finishAll();
	}
}
