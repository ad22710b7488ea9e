/*
 * Extends a list with a header that grows as the user drags down at the top, and a footer that
 * starts loading more when scrolling settles on the last row after an upward drag. onTouchEvent
 * turns drag distance into header height. On release it either starts a refresh through
 * runInitSteps or has a Scroller, stepped in computeScroll, animate the header back. The view is
 * its own scroll listener and forwards events to the listener given to setOnScrollListener.
 * Callers end a refresh with stopRefresh and a load with stopLoadMore or finishLoadMoreNoData, and
 * the last refresh time is kept in SharedPreferences.
 */
package com.synoren.activity.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.synoren.activity.R;

import java.text.SimpleDateFormat;

/**
 * A {@link ListView} that can be pulled down to refresh and scrolled to the
 * bottom to load more.
 * 
 */
public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {
	public static int DIRECTION_DOWN = 1;

	public static int DIRECTION_UP = 0;
	private LoadMoreFooterView footerView;
	private RefreshHeaderView headerView;
	RelativeLayout headerContent;
	private TextView lastRefreshTimeView;
	private Scroller scroller;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	// header height/header refresh height
	int loadingHeight;

	// user's scroll listener
	private AbsListView.OnScrollListener scrollListener;

	// the interface to trigger pull down refresh
	private PullRefreshListener refreshListener;

	/**
	 * A value of -1 means no touch position is held; onTouchEvent fills it from the first event
	 * and resets it on release.
	 */
	private float lastTouchY = -1;
	private boolean pullToRefreshEnabled = true;

	private boolean pullToLoadMoreEnabled;
	private int totalItemCount;
	private boolean isLoadingMore;

	private boolean isRefreshing = false;
	private static final int INSTANCE_STATE_REFRESHING = 0;
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/**
	 * computeScroll compares this with INSTANCE_STATE_REFRESHING to send scroller values either to
	 * the header height or to the footer's bottom margin.
	 */
	private int scrollTarget;

	private boolean footerAdded = false;

	/**
	 * Set when a refresh starts; stopRefresh measures the elapsed time from it.
	 */
	private long refreshTime = System.currentTimeMillis();
	private Context context = null;

	private String timeTag = "";
	/**
	 * Replaced by the real count on the first onScroll; onScrollStateChanged compares it with the
	 * last visible position to detect the final row.
	 */
	private int lastTotalItemCount = 1000;
	private int direction = DIRECTION_UP;

	public PullToRefreshListView(Context context) {
		this(context, null);
		initView(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
		initView(context);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Adds deltaY to the header height. Unless a refresh is running, it switches the header to
	 * state 1 when past loadingHeight and to state 0 otherwise. setSelection(0) keeps the list
	 * pinned to the top while the header resizes.
	 */
	private void moveHeader(float deltaY) {
		headerView.setRefreshHeight(((int) deltaY + headerView
				.getRefreshHeight()));
		if (pullToRefreshEnabled && !isRefreshing) {
			// 未处于刷新状态，更新箭头
			if (headerView.getRefreshHeight() > loadingHeight) {
				headerView.setRefreshState(1);
			} else {
				headerView.setRefreshState(0);
			}
		}
		// scroll to top each move
		setSelection(0);

	}

	private void initView(Context context) {
		preferences = context.getSharedPreferences("pull_to_refresh",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The overridden setOnScrollListener only stores the caller's listener, so this
		// registration stays in place and onScroll forwards events.
		super.setOnScrollListener(this);
		this.context = context;
		headerView = new RefreshHeaderView(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.rlayout_header_content);
		lastRefreshTimeView = (TextView) headerView
				.findViewById(R.id.tv_lastRefreshTime);
		addHeaderView(headerView);
		footerView = new LoadMoreFooterView(context);
		footerView.showLoadMore();
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));

	}

	private void updateDirection(float deltaY) {
		// A zero delta counts as down, so a move with no vertical change does not allow load-more
		// in onScrollStateChanged.
		if (deltaY >= 0) {
			this.direction = DIRECTION_DOWN;
		} else {
			this.direction = DIRECTION_UP;
		}
	}

	/**
	 * Update refresh time
	 */
	final void updateLastRefreshTime() {
		saveRefreshTime();
		String time = getLastRefreshTime();
		this.lastRefreshTimeView.setText(time);
	}

	private void fireOnScroll() {
		if (scrollListener instanceof OnFooterScrollListener) {
			OnFooterScrollListener listener = (OnFooterScrollListener) scrollListener;
			listener.onViewScrolled(this);
		}
	}

	/**
	 * Smoothly scroll back header view to its original position
	 */
	final void smoothScrollBack() {
		int currentRefreshHeight = headerView.getRefreshHeight();
		// Animates only when the header is open and either no refresh runs (target 0) or one runs
		// with the header above loadingHeight (target loadingHeight). Example: height 300,
		// loadingHeight 120, refreshing gives a scroll from 300 by -180 over 400 ms.
		if (currentRefreshHeight != 0
				&& (!isRefreshing || (currentRefreshHeight > loadingHeight))) {
			int finalY = 0;
			if (isRefreshing && currentRefreshHeight > loadingHeight) {
				finalY = loadingHeight;
			}
			scrollTarget = INSTANCE_STATE_REFRESHING;
			scroller.startScroll(0, currentRefreshHeight, 0, finalY
					- currentRefreshHeight, 400);
			invalidate();
		}
	}

	private void startLoadMore() {
		isLoadingMore = true;
		footerView.setLoadMoreState(2);
		if (refreshListener != null) {
			// Without a listener, the footer stays in state 2 and isLoadingMore stays true until
			// stopLoadMore or finishLoadMoreNoData.
			footerView.resetContainerHeight();
			refreshListener.onLoadMore();

		}
	}

	private String getLastRefreshTime() {
		// With no saved value, the current time is shown.
		long lastTime = preferences.getLong("refresh_time",
				System.currentTimeMillis());
		return timeFormat.format(lastTime);
	}

	private void saveRefreshTime() {
		long currentTime = System.currentTimeMillis();
		preferencesEditor.putLong("refresh_time", currentTime);
		// commit writes synchronously on the calling thread.
		preferencesEditor.commit();
	}

	/**
	 * Stop load more, reset footer view if necessary.
	 */
	public void stopLoadMore() {
		if (isLoadingMore) {
			isLoadingMore = false;
			footerView.showLoadMore();
			footerView.setLoadMoreState(0);
		}
	}

	/**
	 * Stop refresh, reset header view if necessary.
	 * 
	 * @param update
	 *            True will update last refresh time.
	 */
	public void stopRefresh(boolean update) {
		if (isRefreshing == true) {
			isRefreshing = false;
			// Keeps the spinner up for at least one second: a refresh that ends after 300 ms posts
			// RefreshCompleteTask 700 ms later. The Handler binds to the calling thread's Looper,
			// so that thread needs one.
			long completeTime = System.currentTimeMillis() - refreshTime;
			if (completeTime >= 1000) {
				smoothScrollBack();
				if (update) {
					updateLastRefreshTime();
				}
			} else {
				// 画一个圈至少一秒
				new Handler().postDelayed(new RefreshCompleteTask(this, update),
						(1000 - completeTime));
			}
		}
	}

	@Override
	public void addHeaderView(View v) {
		super.addHeaderView(v);
	}

	public void resetFooter() {
		footerView.showLoadMore();
	}

	/**
	 * Call it when no more contents to load.
	 */
	public void finishLoadMoreNoData() {
		if (isLoadingMore) {
			isLoadingMore = false;
			footerView.setLoadMoreState(3);
		}
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, each frame applies its current Y and requests another frame,
		// until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == INSTANCE_STATE_REFRESHING) {
				headerView.setRefreshHeight(scroller.getCurrY());
			} else {
				footerView.setLoadMoreBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			fireOnScroll();
		}
		super.computeScroll();
	}

	public int getDirection() {
		return direction;
	}

	@Override
	public int getFooterViewsCount() {
		return super.getFooterViewsCount();
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public String getTimeTag() {
		return timeTag;
	}

	public LoadMoreFooterView getmFooterView() {
		return footerView;
	}

	public RefreshHeaderView getmHeaderView() {
		return headerView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		if (scrollYListener != null && getChildCount() > 0) {
			View first = getChildAt(0);
			// Assumes every row has the first visible row's height. Example: item 3 with height
			// 100 and top -40 gives 3*100+40 = 340.
			scrollYListener.onScrollY(firstVisibleItem * first.getHeight() - first.getTop());
		}
		lastTotalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// AbsListView's count includes header and footer views, so index lastTotalItemCount - 1 is
		// the final row, the footer once setAdapter has added it.
		if (getLastVisiblePosition() == lastTotalItemCount - 1) {
			if (!isLoadingMore && !isRefreshing && pullToLoadMoreEnabled) {
				// DIRECTION_UP means the last move had negative deltaY, so loading never starts
				// after a downward drag.
				if (getDirection() == DIRECTION_UP) {
					startLoadMore();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN did not reach this view, so the first delta is zero
		// rather than measured from -1.
		if (this.lastTouchY == -1) {
			this.lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - this.lastTouchY;
			this.lastTouchY = ev.getRawY();
			this.updateDirection(deltaY);
			// With refresh disabled, a downward drag at the top returns false before the list's
			// own handling.
			if (!pullToRefreshEnabled && deltaY >= 0
					&& getFirstVisiblePosition() == 0)
				return false;
			if (this.getFirstVisiblePosition() == 0
					&& (headerView.getRefreshHeight() > 0 || deltaY > 0)) {
				// Dividing by 1.8 damps the pull: a 90 px finger move opens the header by 50 px.
				moveHeader(deltaY / 1.8F);
				fireOnScroll();
			} else if (this.getLastVisiblePosition() == this.totalItemCount - 2) {

			}
			break;
		// Every action other than DOWN and MOVE, such as up or cancel, ends the drag.
		default:
			this.lastTouchY = -1;
			if (getFirstVisiblePosition() <= 1) {
				// Releasing with the header above loadingHeight starts a refresh, and
				// smoothScrollBack then settles the header at loadingHeight; otherwise it returns
				// to 0.
				if (pullToRefreshEnabled
						&& (headerView.getRefreshHeight() > loadingHeight)) {
					this.isRefreshing = true;
					headerView.setRefreshState(2);
					if (refreshListener != null) {
						this.refreshTime = System.currentTimeMillis();
						refreshListener.runInitSteps();
					}
				}
				smoothScrollBack();
			} else if (getLastVisiblePosition() == this.totalItemCount - 2) {

			}

			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before super.setAdapter, so swapping adapters later does not
		// add it again.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(this.footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	public void setPull2LoadMoreEnable(boolean enable) {
		this.pullToLoadMoreEnabled = enable;
		// Enabling clears any load in progress and puts the footer back in state 0.
		if (!pullToLoadMoreEnabled) {
			this.footerView.showLoadMore();
		} else {
			this.isLoadingMore = false;
			this.footerView.resetContainerHeight();
			this.footerView.setLoadMoreState(0);
		}

	}

	public void setPull2RefreshEnable(boolean enable) {
		this.pullToRefreshEnabled = enable;
		if (!pullToRefreshEnabled) {
			// Only the header's content is hidden; the header view itself stays in the list.
			headerContent.setVisibility(View.GONE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * set on pull down refresh listener
	 * 
	 * @param mPullRefreshListener
	 *            the PullDownRefreshListener to trigger the callback
	 */
	public void setPullToRefreshListViewListener(
			PullRefreshListener mPullRefreshListener) {
		this.refreshListener = mPullRefreshListener;
	}

	/**
	 * update refresh time
	 * 
	 * @param timeTag
	 */
	public void setTimeTag(String timeTag) {
		this.timeTag = timeTag;
		String time = getLastRefreshTime();
		this.lastRefreshTimeView.setText(time);
	}

	public void setmFooterView(LoadMoreFooterView footerView) {
		this.footerView = footerView;
	}

	public void setmHeaderView(RefreshHeaderView headerView) {
		this.headerView = headerView;
	}

	/** Told how far (in pixels, roughly) the list is scrolled from its top. */
	public interface OnScrollYListener {
		void onScrollY(int scrollY);
	}

	private OnScrollYListener scrollYListener;

	public void setOnScrollYListener(OnScrollYListener listener) {
		this.scrollYListener = listener;
	}

	/** Refreshes as a pull past the header does: the header shows loading and the listener reloads. */
	public void startRefresh() {
		setSelection(0);
		isRefreshing = true;
		headerView.setRefreshState(2);
		if (refreshListener != null) {
			refreshTime = System.currentTimeMillis();
			refreshListener.runInitSteps();
		}
	}
}
