/*
 * Wraps one scrollable child, an AdapterView or a ScrollView, between an inflated header and
 * footer. Pulling past the child's top triggers a refresh, and pulling past its bottom loads more.
 * Both effects are driven by one value, the header's topMargin: -headerHeight hides the header, 0
 * shows it fully, and margins below -headerHeight shift the whole column up to reveal the footer.
 * onInterceptTouchEvent takes over a drag once isAtEdge finds the child at the matching edge and
 * sets pullDirection; onTouchEvent then moves the margin and, on release, starts a refresh and
 * calls the listener or snaps back. Callers must call onHeaderRefreshComplete or
 * onFooterRefreshComplete afterwards, because isAtEdge refuses new drags while either state is
 * REFRESHING.
 */
package com.synoren.activity.shopmall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synoren.activity.R;

/**
 * 下拉刷新/上拉加载的view.状态:下拉刷新,松开刷新,正在刷新.
 * 
 */
public class PullToRefreshView extends LinearLayout {

	// 上一次触摸的Y坐标(rawY)
	private int lastY;
	/**
	 * Measured once when each view is added; every margin threshold is derived from these two
	 * heights.
	 */
	private int headerHeight;
	private int footerHeight;
	// 用来设置箭头图标动画效果
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	private ImageView headerImage;
	private ImageView footerImage;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	private TextView headerText;
	private TextView footerText;
	private TextView lastUpdatedText;
	private LayoutInflater inflater;

	// 三种状态:下拉刷新,松开刷新,正在刷新
	private int headerState;
	/**
	 * Both states start at 0, which matches none of the constants, until a drag or a reset assigns
	 * one.
	 */
	private int footerState;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;

	/**
	 * headerView is always child 0, added from the constructor before any XML children; footerView
	 * is added last, in onFinishInflate.
	 */
	private View headerView;
	private View footerView;

	// 被包裹的可滚动子view
	private ScrollView scrollView;
	private AdapterView adapterView;

	// 1:在顶部下拉, 0:在底部上拉
	private int pullDirection;

	/*
	 * 进行listener回调;
	 */
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context paramContext) {
		super(paramContext);
		initView();
	}

	public PullToRefreshView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initView();
	}

	/**
	 * Measures a view before layout so its natural height is known. A positive LayoutParams height
	 * is used exactly, while match/wrap (negative) or 0 is measured UNSPECIFIED, so the view
	 * reports the height its content needs.
	 */
	private void measureView(View paramView) {
		ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
		if (localLayoutParams == null) {
			localLayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int i = ViewGroup.getChildMeasureSpec(0, 0 + 0,
				localLayoutParams.width);
		int j = localLayoutParams.height;
		int k;
		if (j > 0) {
			k = View.MeasureSpec.makeMeasureSpec(j,
					View.MeasureSpec.EXACTLY);
		} else {
			k = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		paramView.measure(i, k);
	}

	/**
	 * paramInt is a raw move in pixels, with positive meaning downward. This returns whether the
	 * child cannot scroll further that way, and it records the side in pullDirection for
	 * onTouchEvent. A zero move never matches.
	 */
	private boolean isAtEdge(int paramInt) {
		// 当前正在做刷新动作,直接跳过.防止拖动过程中继续刷新
		if ((headerState == REFRESHING) || (footerState == REFRESHING)) {
			return false;
		}
		boolean stat = false;
		if (adapterView != null) {
			if (paramInt > 0) {// 向下拉动
				View childView = adapterView.getChildAt(0);
				if (childView == null) {
					// 还没有子view
					return false;
				}
				if (adapterView.getFirstVisiblePosition() == 0
						&& childView.getTop() == 0) {
					pullDirection = 1;
					return true;
				}
				// Allows for top padding: with paddingTop 10 and child top 14 the difference is 4,
				// within the 8 px slack, so the list still counts as at the top.
				int top = childView.getTop();
				int padding = adapterView.getPaddingTop();
				if (adapterView.getFirstVisiblePosition() == 0
						&& Math.abs(top - padding) <= 8) {
					pullDirection = 1;
					return true;
				}
			} else if (paramInt < 0) {// 向上拉动
				View localView2 = adapterView.getChildAt(-1
						+ adapterView.getChildCount());
				if (localView2 == null)// 还没有子view,直接返回false
					return false;
				else if (localView2.getBottom() <= getHeight()
						&& adapterView.getLastVisiblePosition() == -1 + adapterView
								.getCount()) {
					stat = true;
					pullDirection = 0;
					return stat;
				}
			}
		}
		// Also reached when an AdapterView did not match. Up counts once content height is at most
		// height plus scrollY, e.g. content 1500, height 800, scrollY 700.
		if (scrollView != null) {
			View localView3 = scrollView.getChildAt(0);
			if ((paramInt > 0) && (scrollView.getScrollY() == 0)) {
				pullDirection = 1;
				stat = true;
			} else if ((paramInt < 0)
					&& ((localView3.getMeasuredHeight()) <= (getHeight() + scrollView
							.getScrollY()))) {
				pullDirection = 0;
				stat = true;
			}
		}
		return stat;
	}

	/**
	 * Once the margin reaches 0 the header is fully shown, so releasing will refresh. The state
	 * check stops the release text and animation from restarting on every move event.
	 */
	private void updateHeader(int paramInt) {
		int top = moveHeader(paramInt);
		if ((top >= 0) && (headerState != RELEASE_TO_REFRESH)) {
			headerText.setText("松开后刷新");
			lastUpdatedText.setVisibility(View.VISIBLE);
			headerImage.clearAnimation();
			headerImage.startAnimation(rotateUpAnimation);
			headerState = RELEASE_TO_REFRESH;
		} else if (top < 0 && top > -headerHeight) {
			headerImage.clearAnimation();
			headerImage.startAnimation(rotateUpAnimation);
			headerText.setText("下拉刷新");
			headerState = PULL_TO_REFRESH;
		}
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// Two 250 ms linear half-turns of the arrow about its centre; fillAfter keeps the final
		// angle after each animation ends.
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250L);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(250L);
		rotateDownAnimation.setFillAfter(true);
		inflater = LayoutInflater.from(getContext());
		addHeader();
	}

	/**
	 * 按拖动距离移动header的topMargin.
	 * 
	 * @param paramInt
	 *            拖动距离
	 * @return 移动后的topMargin
	 */
	private int moveHeader(int paramInt) {
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		// Only 30% of the finger travel is applied: a 100 px drag moves the margin 30 px, and the
		// int cast truncates toward zero.
		float f = localLayoutParams.topMargin + paramInt * 0.3F;
		// During an up-pull, a downward move is ignored once |topMargin| is at most headerHeight,
		// so reversing the drag cannot bring the header into view.
		if ((paramInt > 0) && (pullDirection == 0)
				&& (Math.abs(localLayoutParams.topMargin) <= headerHeight)) {
			return localLayoutParams.topMargin;
		}
		// During a down-pull, an upward move is ignored once |topMargin| reaches headerHeight, so
		// the header cannot be pushed above its hidden position. The unchanged margin is returned,
		// not f.
		while ((paramInt < 0)
				&& (pullDirection == 1)
				&& (Math.abs(localLayoutParams.topMargin) >= headerHeight)) {
			return localLayoutParams.topMargin;
		}
		localLayoutParams.topMargin = (int) f;
		headerView.setLayoutParams(localLayoutParams);
		invalidate();
		return localLayoutParams.topMargin;
	}

	private void addHeader() {
		headerView = inflater.inflate(R.layout.good_refresh_head, this, false);
		headerImage = ((ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image));
		headerText = ((TextView) headerView
				.findViewById(R.id.pull_to_refresh_text));
		lastUpdatedText = ((TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at));
		headerProgress = ((ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress));
		// Measured now because the header has not been laid out yet, and headerHeight is needed
		// for the hiding margin.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// header的topMargin为负值以隐藏
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, headerHeight);
		localLayoutParams.topMargin = (-headerHeight);
		addView(headerView, localLayoutParams);
	}

	/**
	 * Added with no margin after the content, so the footer only comes into view when the header
	 * margin drops below -headerHeight.
	 */
	private void addFooter() {
		footerView = inflater.inflate(R.layout.good_load_more, this, false);
		footerImage = ((ImageView) footerView
				.findViewById(R.id.pull_to_load_image));
		footerText = ((TextView) footerView
				.findViewById(R.id.pull_to_load_text));
		footerProgress = ((ProgressBar) footerView
				.findViewById(R.id.pull_to_load_progress));
		measureView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, footerHeight);
		addView(footerView, localLayoutParams);
	}

	/**
	 * adapterView or scrollView 为viewGroup的第二个元素
	 */
	private void findAdapterOrScroll() {
		int j = getChildCount();
		if (j < 3)
			throw new IllegalArgumentException(
					"This layout must contain 3 child views,"
							+ "and AdapterView or ScrollView must in the second position!");
		// Scans every child except the last, which is the footer. If several children match, the
		// last AdapterView and the last ScrollView found are kept.
		for (int i = 0;; i++) {
			if (i >= (-1 + getChildCount())) {
				if ((adapterView == null) && (scrollView == null))
					throw new IllegalArgumentException(
							"must contain a AdapterView or ScrollView in this layout!");
				break;
			}
			View view = getChildAt(i);
			if ((view instanceof AdapterView))
				adapterView = ((AdapterView) view);
			if ((view instanceof ScrollView))
				scrollView = ((ScrollView) view);
		}
	}

	/**
	 * Pins the header at margin 0 and swaps the arrow for the progress bar before notifying the
	 * listener, so REFRESHING is already set when the callback runs.
	 */
	private void startHeaderRefresh() {
		headerState = REFRESHING;
		setHeaderTopMargin(0);
		headerImage.setVisibility(View.GONE);
		headerImage.clearAnimation();
		headerImage.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText("正在刷新...");
		if (headerListener != null) {
			headerListener.onHeaderRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void startFooterRefresh() {
		footerState = REFRESHING;
		// Shifts the column up just enough to show the whole footer; with heights 60 and 50 the
		// margin becomes -110.
		setHeaderTopMargin(-(headerHeight + footerHeight));
		footerImage.setVisibility(View.GONE);
		footerImage.clearAnimation();
		footerImage.setImageDrawable(null);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("更多加载中...");
		if (footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	private void setHeaderTopMargin(int paramInt) {
		LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) headerView
				.getLayoutParams();
		localLayoutParams.topMargin = paramInt;
		headerView.setLayoutParams(localLayoutParams);
		invalidate();
	}

	/**
	 * Restores the hidden margin and the arrow drawable that startHeaderRefresh cleared;
	 * PULL_TO_REFRESH lets isAtEdge accept drags again.
	 */
	public void resetHeader() {
		setHeaderTopMargin(-headerHeight);
		headerImage.setVisibility(View.VISIBLE);
		headerImage.setImageResource(R.mipmap.pull_icon_big);
		headerText.setText("下拉刷新");
		headerProgress.setVisibility(View.GONE);
		headerState = PULL_TO_REFRESH;
	}

	public void onHeaderRefreshComplete(CharSequence paramCharSequence) {
		setLastUpdated(paramCharSequence);
		resetHeader();
	}

	public void onHeaderRefreshComplete() {
		resetHeader();
	}

	public void onFooterRefreshComplete() {
		resetFooter();
	}

	/**
	 * Uses the same resting margin as resetHeader, because the footer is shown only through the
	 * header's margin.
	 */
	public void resetFooter() {
		setHeaderTopMargin(-headerHeight);
		footerImage.setVisibility(View.VISIBLE);
		footerImage.setImageResource(R.mipmap.pullup_icon_big);
		footerText.setText("上拉加载更多");
		footerProgress.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}

	/**
	 * Runs after the XML children are added, so the footer lands after them and the three-child
	 * check sees header, content and footer.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooter();
		findAdapterOrScroll();
	}

	/**
	 * Returns true on the first MOVE that isAtEdge accepts, which hands the rest of the gesture to
	 * onTouchEvent. lastY is not advanced here, so the first delta there is measured from the DOWN
	 * point.
	 */
	public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		int y = (int) paramMotionEvent.getRawY();
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;// 记录down时的Y坐标
			break;
		case MotionEvent.ACTION_MOVE:
			if (isAtEdge(y - lastY))
				return true;
			break;
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		int y = (int) paramMotionEvent.getRawY();
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A down-pull refreshes if the margin reached 0, and an up-pull loads if the shift
			// reached headerHeight + footerHeight. Otherwise the header snaps back to
			// -headerHeight.
			int marin = getHeaderTopMargin();
			if (pullDirection == 1) {
				if (marin >= 0)
					startHeaderRefresh();
				else
					setHeaderTopMargin(-headerHeight);
			} else if (pullDirection == 0) {
				if (Math.abs(marin) >= headerHeight + footerHeight)
					startFooterRefresh();
				else
					setHeaderTopMargin(-headerHeight);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// This delta is measured from the previous MOVE; lastY is advanced afterwards so each
			// event moves the margin only by its own distance.
			int delta = y - lastY;
			if (pullDirection == 1)
				updateHeader(delta);
			else if (pullDirection == 0)
				updateFooter(delta);
			lastY = y;
			break;
		}
		return super.onTouchEvent(paramMotionEvent);
	}

	public void setLastUpdated(CharSequence paramCharSequence) {
		// null hides the line instead of showing empty text.
		if (paramCharSequence != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(paramCharSequence);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	/**
	 * 上拉的处理
	 * 
	 * @param y 拖动距离
	 */
	private void updateFooter(int y) {
		// Uses the magnitude of the negative margin. With a header of 60 and a footer of 50, a
		// margin of -110 or lower means the footer is fully shown, so releasing will load.
		int top = moveHeader(y);
		if ((Math.abs(top) >= headerHeight + footerHeight)
				&& footerState != RELEASE_TO_REFRESH) {
			footerText.setText("松开后加载");
			footerImage.clearAnimation();
			footerImage.startAnimation(rotateUpAnimation);
			footerState = RELEASE_TO_REFRESH;
		} else if ((Math.abs(top)) < headerHeight + footerHeight) {
			footerImage.clearAnimation();
			footerImage.startAnimation(rotateUpAnimation);
			footerText.setText("上拉加载更多");
			footerState = PULL_TO_REFRESH;
		}
	}

	/**
	 * Listeners are invoked synchronously from the release event in onTouchEvent; a null listener
	 * just skips the callback.
	 */
	public void setOnFooterRefreshListener(
			OnFooterRefreshListener footerListener) {
		this.footerListener = footerListener;
	}

	public void setOnHeaderRefreshListener(
			OnHeaderRefreshListener headerListener) {
		this.headerListener = headerListener;
	}

}
