/*
 * Runs a step-by-step gesture tutorial in a fragment. The int field state is the step counter that
 * touch, swipe, page and animation callbacks read and advance. initWindow starts step 1 with a
 * hand and circle gliding sideways. A swipe reported to onLockEvent ends step 1 or 2, vibrates and
 * opens a window of pulsing rings (steps 5 and 6). PageChangeListener moves step 3 to 4 and step 4
 * to 0. Animations live in fields shared between steps: start methods rebuild the ones they need,
 * and stop methods cancel and null them. showItem fills the action bar and arrow buttons from the
 * AdInfo behind each page.
 */
package com.synoren.guide.lock;

import com.common.util.StringUtils;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.db.AdInfo;
import com.common.db.Record;
import com.common.util.CryptoUtil;
import com.common.util.NetworkUtil;
import com.common.util.ThreadPoolHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synoren.activity.R;
import com.synoren.guide.ui.LockAction;
import com.synoren.guide.ui.LockViewPager;
import com.synoren.guide.ui.VerticalViewPager;
import com.synoren.newlock.base.BaseFragment;


import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class LockGuide extends BaseFragment {

	/**
	 * Received in the constructor and handed to lockAction in initWindow.
	 */
	LockViewPager pager;

    /** 圆圈图标. */
	ImageView circle, circleKeep;

    /** 左右滑动的手指动画. */
	ImageView hand, rightZi, leftHand, leftZi;

    /** 向上滑动提示中的视图. */
	ImageView upZi, upTip, outRingSlide, inRingSlide, handSlide;

    /** 向下滑动提示中的视图. */
	ImageView downZi, downTip, outRingSlideDown, inRingSlideDown, handSlideDown;

    /** 滑动动画. */
	AnimationSet leftSet, rightSet;
	private AnimationSet upSet, downSet;
	AlphaAnimation fadeIn;
	private AlphaAnimation fadeOut, circleFade;
	private TranslateAnimation slideLeft, slideRight, slideUp, slideDown;

    /** 圆圈扩散动画. */
	ScaleAnimation outRingScale, inRingScale;
	private ScaleAnimation outRingPulse, inRingPulse;

    /** 主页面内容展现. */
	VerticalViewPager viewPager;

    /** 跳过按钮. */
	ImageView jumpButton;

    /** 解锁页面上面的按钮以及信息. */
	LockAction lockAction;
	/**
	 * Set by the constructor; when true, initWindow shows the skip button at once with the close
	 * image.
	 */
	boolean closable = false;
	Intent intent = null;
	ThreadPoolHelper shareHelper = null;
    /** 引导步骤：1、2 左右滑动，3 上滑，4 下滑，5、6 收益窗口，0 完成. */
	int state;
	RelativeLayout shouyiWindow;
	private RelativeLayout slideUpLayout, slideDownLayout;

    /** 上一个按钮，下一个按钮. */
	private ImageView prevButton, nextButton;
	private Context context2;
	/**
	 * Built in initWindow from context2; vibrateIfNeeded reads and seeds a record in vibrateCache.
	 */
	private AdDao bannerCache, vibrateCache;
	private NotificationManager notificationManager;
	private NetworkUtil deviceHelper;
	/**
	 * Holds one AdInfo per pager page; initAdapter fills it with defaults when empty, and showItem
	 * indexes it by page position.
	 */
	private List items = new ArrayList();

	/**
	 * Needs lockAction, jumpButton and viewPager bound by initListeners first. bindRings must
	 * precede startLeftAnimation, which animates those views. startLeftAnimation must precede
	 * setLeftListener because it creates leftSet. initAdapter fills items before showItem(0) reads
	 * them.
	 */
	@Override
	protected void initWindow() {
		lockAction.addCallback(new ActionForwarder(this));
		lockAction.setViewPager(pager);

		intent = getHostIntent();
		shareHelper = new ThreadPoolHelper(getContext());
		bannerCache = new AdDao(3, context2);
		vibrateCache = new AdDao(2, context2);
		notificationManager = (NotificationManager) context2.getSystemService(Context.NOTIFICATION_SERVICE);
		deviceHelper = new NetworkUtil(context2);

        if (closable) {
			jumpButton.setBackgroundResource(R.mipmap.yq_techlock_close_btn);
			jumpButton.setVisibility(View.VISIBLE);
		}

		// Step 1 is the sideways hint that a swipe event of type 1 ends.
		state = 1;

		bindRings();

		// 开启向左滑动动画
		startLeftAnimation();
		setLeftListener();

		lockAction.setVisibility(View.VISIBLE);
		lockAction.setCallBack(new LockStateListener(this));

		initAdapter();
		showItem(0);
	}

    /** 默认的背景图片. */
	private int[] bgResIds = { R.mipmap.yq_def_bg_02, R.mipmap.yq_def_bg_03 };

	public LockGuide(LockViewPager pager,Context context2, boolean closable){
	    this.pager = pager;
		this.context2 = context2;
		this.closable = closable;
	}
	
	@Override
	protected void initViews() {
		inflateRoot(R.layout.guide_view_lock);
	}
	
	/**
	 * Only binds views from the inflated root; initData and initWindow attach listeners and start
	 * animations on them, so they must run after this.
	 */
	@Override
	protected void initListeners() {
		log("findViewById");

		viewPager = (VerticalViewPager) findView(R.id.lock_view);
		lockAction = (LockAction) findView(R.id.lock_action);

		prevButton = (ImageView) findView(R.id.pre);
		nextButton = (ImageView) findView(R.id.next);

		shouyiWindow = (RelativeLayout) findView(R.id.lock_window_shouyi);

		slideUpLayout = (RelativeLayout) findView(R.id.lock_slide_up);
		slideDownLayout = (RelativeLayout) findView(R.id.lock_slide_down);

		jumpButton = (ImageView) findView(R.id.yq_techlock_jump);
	}
	
	@Override
	protected void initData() {
		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		viewPager.setCallBack(new AnimationStepListener(this));

		jumpButton.setOnClickListener(new ExitClickListener(this));
	}
	
	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}
	
	/**
	 * Takes the page count from items, or 3 when items is empty or position is past its end, then
	 * sets the bonus labels, the left icon and arrow visibility. With the two default items,
	 * showItem(0) writes "+5分" and "+3分", hides prev and shows next. showItem(1) hides next and
	 * shows prev because there is more than one item.
	 */
	public void showItem(int position) {
		int total = 3;

		if (items.size() > 0 && position < items.size()) {
			total = items.size();

			AdInfo item = (AdInfo) items.get(position);
			if (item != null) {
				int uuid = 0;
				// An empty ad id leaves uuid at 0; otherwise the decrypted text must parse as an
				// int, or parseInt throws NumberFormatException.
				if (!StringUtils.isEmpty(item.getAdId())) {
					uuid = Integer.parseInt(CryptoUtil.decrypt(item.getAdId()));
				}
				lockAction.setAduuid(uuid);
				lockAction.setLeftLink(item.getLeftLink());

				// The left bonus appears only when a left link exists too; otherwise a single
				// space is written.
				if (item.getLeftNum() > 0 && !StringUtils.isEmpty(item.getLeftLink())) {
					lockAction.setLeftNum("+" + item.getLeftNum() + "分");
				} else {
					lockAction.setLeftNum(" ");
				}

				if (item.getRightNum() > 0) {
					lockAction.setRightNum("+" + item.getRightNum() + "分");
				} else {
					lockAction.setRightNum(" ");
				}
				
				// Picks the left icon: a task link gets the download image, an ad type of 3 or a
				// missing link hides the view, and any other link gets the view image.
				if (AdInfo.isTaskAd(item.getLeftLink())) {
					lockAction.setHasLeft(true);
					lockAction.getLeftView().setVisibility(View.VISIBLE);
					lockAction.getLeftView().setImageResource(R.mipmap.yq_lock_downl);
				} else if (item.getAdType() == 3 || StringUtils.isEmpty(item.getLeftLink())) {
					lockAction.setHasLeft(false);
					lockAction.getLeftView().setVisibility(View.INVISIBLE);
				} else {
					lockAction.setHasLeft(true);
					lockAction.getLeftView().setVisibility(View.VISIBLE);

					lockAction.getLeftView().setImageResource(R.mipmap.yq_lock_view);
				}
			} else {
				// A null entry clears both labels and resets the left icon without changing its
				// visibility or hasLeft.
				lockAction.setLeftNum(" ");
				lockAction.setRightNum(" ");

				lockAction.getLeftView().setImageResource(R.mipmap.yq_lock_view);
			}

		} else {
			lockAction.setLeftNum(" ");
			lockAction.setRightNum(" ");

			lockAction.getLeftView().setImageResource(R.mipmap.yq_lock_view);
		}

		// On the last page next is hidden. prev shows when items is empty (three fallback pages)
		// or holds several entries, and is hidden for a single item. On other pages prev shows
		// after page 0, and next shows whenever there is more than one page.
		if (position == (total - 1)) {
			nextButton.setVisibility(View.INVISIBLE);
			if (items.size() == 0) {
				prevButton.setVisibility(View.VISIBLE);
			} else if (items.size() > 1) {
				prevButton.setVisibility(View.VISIBLE);
			} else {
				prevButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (position > 0) {
				prevButton.setVisibility(View.VISIBLE);
			} else {
				prevButton.setVisibility(View.INVISIBLE);
			}

			if (total > 1) {
				nextButton.setVisibility(View.VISIBLE);
			} else {
				nextButton.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
	
	/**
	 * Pauses the step 1 or step 2 hint while a finger is down and replays it when the finger lifts
	 * or the gesture is cancelled; in other steps touches do nothing here.
	 */
	public void onTouch(MotionEvent ev) {

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (state == 1) {
					hand.clearAnimation();
					circle.clearAnimation();

					// Clearing the animation alone would leave the views drawn, so their alpha is
					// zeroed as well until the finger lifts.
					circle.setAlpha(0.0F);
					hand.setAlpha(0.0F);

					rightZi.setAlpha(0.0F);
					circleKeep.setAlpha(0.0F);
					leftFree = false;
				} else if (state == 2) {
					leftHand.clearAnimation();
					circle.clearAnimation();

					circle.setAlpha(0.0F);
					leftHand.setAlpha(0.0F);

					leftZi.setAlpha(0.0F);
					circleKeep.setAlpha(0.0F);
					rightFree = false;
				}

				break;
			case MotionEvent.ACTION_UP:
				if (state == 1) {
					// Replays the same leftSet built by startLeftAnimation and restores the full
					// alpha that ACTION_DOWN removed.
					hand.startAnimation(leftSet);
					circle.startAnimation(leftSet);

					hand.setAlpha(1.0F);
					circle.setAlpha(1.0F);

					rightZi.startAnimation(fadeIn);
					rightZi.setAlpha(1.0F);

					circleKeep.startAnimation(fadeIn);
					circleKeep.setAlpha(1.0F);
					leftFree = true;
				} else if (state == 2) {
					leftHand.startAnimation(rightSet);
					circle.startAnimation(rightSet);

					leftHand.setAlpha(1.0F);
					circle.setAlpha(1.0F);

					leftZi.startAnimation(fadeIn);
					leftZi.setAlpha(1.0F);

					circleKeep.startAnimation(fadeIn);
					circleKeep.setAlpha(1.0F);
					rightFree = true;
				}

				break;
			// A cancelled gesture replays the hint exactly as ACTION_UP does.
			case MotionEvent.ACTION_CANCEL:
				if (state == 1) {
					hand.startAnimation(leftSet);
					circle.startAnimation(leftSet);

					hand.setAlpha(1.0F);
					circle.setAlpha(1.0F);

					rightZi.startAnimation(fadeIn);
					rightZi.setAlpha(1.0F);

					circleKeep.startAnimation(fadeIn);
					circleKeep.setAlpha(1.0F);
					leftFree = true;
				} else if (state == 2) {
					leftHand.startAnimation(rightSet);
					circle.startAnimation(rightSet);

					leftHand.setAlpha(1.0F);
					circle.setAlpha(1.0F);

					leftZi.startAnimation(fadeIn);
					leftZi.setAlpha(1.0F);

					circleKeep.startAnimation(fadeIn);
					circleKeep.setAlpha(1.0F);
					rightFree = true;
				}

				break;
		}

	}
	
	/**
	 * PageChangeListener calls callBack without a null check when step 4 ends, so this must be set
	 * before then.
	 */
	public void setCallBack(PageStateCallback callBack) {
		this.callBack = callBack;
	}
	
	/**
	 * Builds rightSet, fadeIn, circleFade and slideRight for step 2 but adds nothing to the set.
	 * startRightAnimation fills rightSet. It and setRightListener both need this to have run
	 * first, or rightSet is null.
	 */
	final void prepareRightAnimation() {
		leftHand.setVisibility(View.VISIBLE);
		leftZi.setVisibility(View.VISIBLE);

		int screenWidth = context2.getResources().getDisplayMetrics().widthPixels;

		rightSet = new AnimationSet(false);

		fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(2000);

		circleFade = new AlphaAnimation(1f, 0.7f);
		circleFade.setDuration(3000);
		circleFade.setStartOffset(500);

		// Moves left by half the screen width: on a 1080 px wide screen, from x 0 to -540 px.
		slideRight = new TranslateAnimation(0, -screenWidth / 2, 0, 0);
	}
	
	
	/**
	 * Cleared on finger down and at the end of a step, and set again when the hint replays.
	 */
	boolean leftFree = true, rightFree = true;
	/**
	 * Stay true while the slide-up or slide-down hint should loop. PageChangeListener clears each
	 * one when its step ends, which stops the animation listeners from replaying.
	 */
	boolean slideUpPending = true, slideDownPending = true;
	PageStateCallback callBack;
	
	/**
	 * 初始化普通适配器.
	 */
	private void initAdapter() {
		// Creates pages only when items is empty: one default AdInfo (right 3, left 5, both types
		// 1) and one background view per bgResIds entry. If items already has entries, no views
		// are built and the adapter gets an empty array.
		List<SimpleDraweeView> views = new ArrayList<SimpleDraweeView>();

		if (items.size() == 0) {
			for (int i = 0; i < bgResIds.length; i++) {
				AdInfo item = new AdInfo();
				item.setRightNum(3);
				item.setLeftNum(5);
				item.setAdType(1);
				item.setType(1);
				item.setLeftLink("http://www.lockapp.example/");
				items.add(item);

				SimpleDraweeView view = new SimpleDraweeView(getContext());
				view.setBackgroundResource(bgResIds[i]);
				views.add(view);
			}
		}

		SimpleDraweeView[] viewsArray = views.toArray(new SimpleDraweeView[0]);

		viewPager.setAdapter(new ImagePagerAdapter(this, viewsArray));
	}
	
	/**
	 * 根据相关设置进行振动
	 */
	private void vibrateIfNeeded() {
		// Vibration defaults to on; a stored record's action overrides it, and any value other
		// than 1 turns it off.
		int action1 = 1;
		String adUUID = "-300000";
		Record record = vibrateCache.queryRecord(adUUID);
		if (record != null) {
			action1 = record.getAction();
		} else {
			// Seeds the record with action 1 on first use so later calls find it.
			vibrateCache.insertRecord(adUUID, 1, 0.0F);
		}
		if (action1 == 1) {
			Vibrator vibrator = (Vibrator) context2.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}
	
	/**
	 * 当解锁页面滑动状态
	 *
	 * @param state 滑动事件类型
	 */
	final void onLockEvent(int state, int dx, int dy, String velocity) {
		// Event 1 ends step 1 and event 2 ends step 2. Both vibrate on every such event, even
		// outside the matching step, and other values do nothing.
		switch (state) {
			case 1: {// 左滑动
				vibrateIfNeeded();
				if (this.state == 1) {
					// Tears down the step 1 hint and hides its views. Moving state to 5 also stops
					// onTouch from replaying the now-null leftSet.
					stopLeftAnimations();

					circle.setAlpha(0.0F);
					hand.setAlpha(0.0F);
					rightZi.setAlpha(0.0F);
					circleKeep.setAlpha(0.0F);

					leftFree = false;

					this.state = 5;
					showLockWindow();
				}
				break;
			}
			case 2: {// 右滑动
				vibrateIfNeeded();
				if (this.state == 2) {
					stopRightAnimations();

					circle.setAlpha(0.0F);
					leftHand.setAlpha(0.0F);
					leftZi.setAlpha(0.0F);
					circleKeep.setAlpha(0.0F);

					rightFree = false;

					this.state = 6;
					showLockWindow();
				}

				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Shows the window, wires its close and sign buttons with listeners that receive the icon and
	 * text views, and starts two endless scale pulses on the rings. The pulses run until
	 * stopSlideDownRings, which needs outRing and inRing bound here.
	 */
	private void showLockWindow() {
		shouyiWindow.setVisibility(View.VISIBLE);

		ImageView shouyiClose = (ImageView) findView(R.id.shouyi_sign_notify_close);
		ImageView shouyiIcon = (ImageView) findView(R.id.yq_techlock_shouyi);
		TextView goToSign = (TextView) findView(R.id.shouyi_sign_go_sign);

		outRing = (ImageView) findView(R.id.iv_out_ring);
		inRing = (ImageView) findView(R.id.iv_in_ring);

		shouyiClose.setOnClickListener(new SlideHintClickListener(this, shouyiIcon, goToSign));
		goToSign.setOnClickListener(new SlideRetryClickListener(this, shouyiIcon, goToSign));

		// Both rings grow from 0 to full size about their centres. The outer ring restarts every
		// 1500 ms and the inner every 1000 ms after a 500 ms offset, so the two are out of step.
		outRingPulse = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outRingPulse.setDuration(1500);
		outRingPulse.setRepeatMode(Animation.RESTART);
		outRingPulse.setRepeatCount(Animation.INFINITE);

		inRingPulse = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		inRingPulse.setDuration(1000);
		inRingPulse.setStartOffset(500);
		inRingPulse.setRepeatMode(Animation.RESTART);
		inRingPulse.setRepeatCount(Animation.INFINITE);

		outRing.startAnimation(outRingPulse);
		inRing.startAnimation(inRingPulse);
	}
	
	private ImageView outRing, inRing;

	private void setLeftListener() {
		leftSet.setAnimationListener(new FirstStepAnimationListener(this));
	}
	
	/**
	 * Requires rightSet from prepareRightAnimation.
	 */
	final void setRightListener() {
		rightSet.setAnimationListener(new SecondStepAnimationListener(this));
	}
	
	/**
	 * Called after startSlideUp builds upSet; the listener loops the hint while slideUpPending
	 * holds.
	 */
	private void setSlideUpListener() {
		upSet.setAnimationListener(new SlideUpAnimationListener(this));
	}
	
	private void setSlideDownListener() {
		downSet.setAnimationListener(new SlideDownAnimationListener(this));
	}

	/**
	 * Uses fadeIn, circleFade, slideRight and rightSet from prepareRightAnimation. It adds a
	 * 1-to-0.6 fade and the 2500 ms slide (after a 500 ms delay) to rightSet, then plays the set
	 * on leftHand and circle together.
	 */
	final void startRightAnimation() {
		leftZi.startAnimation(fadeIn);
		circleKeep.startAnimation(circleFade);

		fadeOut = new AlphaAnimation(1f, 0.6f);
		fadeOut.setDuration(2000);

		slideRight.setDuration(2500);
		slideRight.setStartOffset(500);

		rightSet.addAnimation(fadeOut);
		rightSet.addAnimation(slideRight);

		leftHand.startAnimation(rightSet);
		circle.startAnimation(rightSet);
	}

	/**
	 * Builds and starts the step 1 hint. The text fades in over 2000 ms, and circleKeep dims to
	 * 0.7 over 3000 ms after 500 ms. hand and circle share leftSet, which fades to 0.6 and moves
	 * right by half the screen width over 2500 ms after 500 ms; on a 720 px screen that is 360 px.
	 */
	private void startLeftAnimation() {
		int screenWidth = context2.getResources().getDisplayMetrics().widthPixels;

		fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(2000);

		circleFade = new AlphaAnimation(1f, 0.7f);
		circleFade.setDuration(3000);
		circleFade.setStartOffset(500);

		rightZi.startAnimation(fadeIn);
		circleKeep.startAnimation(circleFade);

		fadeOut = new AlphaAnimation(1f, 0.6f);
		fadeOut.setDuration(2000);

		slideLeft = new TranslateAnimation(0, screenWidth / 2, 0, 0);
		slideLeft.setDuration(2500);
		slideLeft.setStartOffset(500);

		leftSet = new AnimationSet(false);
		leftSet.addAnimation(fadeOut);
		leftSet.addAnimation(slideLeft);

		hand.startAnimation(leftSet);
		circle.startAnimation(leftSet);
	}

	/**
	 * Cancels only animations that have started, clears the step 2 views and nulls the fields.
	 * fadeIn, circleFade and fadeOut are shared with other steps, so whatever step runs next must
	 * rebuild them.
	 */
	private void stopRightAnimations() {
		if (fadeIn != null && fadeIn.hasStarted()) {
			fadeIn.cancel();
		}
		if (circleFade != null && circleFade.hasStarted()) {
			circleFade.cancel();
		}
		if (fadeOut != null && fadeOut.hasStarted()) {
			fadeOut.cancel();
		}
		if (slideRight != null && slideRight.hasStarted()) {
			slideRight.cancel();
		}
		if (rightSet != null && rightSet.hasStarted()) {
			rightSet.cancel();
		}

		leftHand.clearAnimation();
		circle.clearAnimation();
		leftZi.clearAnimation();

		fadeIn = null;
		circleFade = null;
		fadeOut = null;
		slideRight = null;
		rightSet = null;
	}

	/**
	 * Same teardown for step 1, with the same nulling of the shared fades.
	 */
	private void stopLeftAnimations() {
		if (fadeIn != null && fadeIn.hasStarted()) {
			fadeIn.cancel();
		}
		if (circleFade != null && circleFade.hasStarted()) {
			circleFade.cancel();
		}
		if (fadeOut != null && fadeOut.hasStarted()) {
			fadeOut.cancel();
		}
		if (slideLeft != null && slideLeft.hasStarted()) {
			slideLeft.cancel();
		}
		if (leftSet != null && leftSet.hasStarted()) {
			leftSet.cancel();
		}

		hand.clearAnimation();
		circle.clearAnimation();
		rightZi.clearAnimation();

		fadeIn = null;
		circleFade = null;
		fadeOut = null;
		slideLeft = null;
		leftSet = null;
	}

	/**
	 * Stops the pulses started by showLockWindow; outRing and inRing must already be bound, so
	 * this can only follow that method.
	 */
	final void stopSlideDownRings() {
		if (inRingPulse != null && inRingPulse.hasStarted()) {
			inRingPulse.cancel();
		}
		if (outRingPulse != null && outRingPulse.hasStarted()) {
			outRingPulse.cancel();
		}
		outRing.clearAnimation();
		inRing.clearAnimation();
		outRingPulse = null;
		inRingPulse = null;
	}

	/**
	 * Tears down the slide-up hint. Nulling upSet turns a restartSlideUp already posted to the
	 * handler into a no-op.
	 */
	final void stopSlideUpAnimations() {
		if (upSet != null && upSet.hasStarted()) {
			upSet.cancel();
		}
		if (slideUp != null && slideUp.hasStarted()) {
			slideUp.cancel();
		}
		if (fadeOut != null && fadeOut.hasStarted()) {
			fadeOut.cancel();
		}
		if (outRingScale != null && outRingScale.hasStarted()) {
			outRingScale.cancel();
		}
		if (inRingScale != null && inRingScale.hasStarted()) {
			inRingScale.cancel();
		}
		if (fadeIn != null && fadeIn.hasStarted()) {
			fadeIn.cancel();
		}

		outRingSlide.clearAnimation();
		inRingSlide.clearAnimation();
		handSlide.clearAnimation();

		upZi.clearAnimation();
		upTip.clearAnimation();

		upSet = null;
		slideUp = null;
		fadeOut = null;
		outRingScale = null;
		inRingScale = null;
		fadeIn = null;
	}

	/**
	 * Same teardown for the slide-down hint; nulling downSet makes a pending restartSlideDown do
	 * nothing.
	 */
	final void stopSlideDownAnimations() {
		if (downSet != null && downSet.hasStarted()) {
			downSet.cancel();
		}
		if (fadeOut != null && fadeOut.hasStarted()) {
			fadeOut.cancel();
		}
		if (slideDown != null && slideDown.hasStarted()) {
			slideDown.cancel();
		}
		if (fadeIn != null && fadeIn.hasStarted()) {
			fadeIn.cancel();
		}
		if (outRingScale != null && outRingScale.hasStarted()) {
			outRingScale.cancel();
		}
		if (inRingScale != null && inRingScale.hasStarted()) {
			inRingScale.cancel();
		}

		outRingSlideDown.clearAnimation();
		inRingSlideDown.clearAnimation();
		handSlideDown.clearAnimation();

		downTip.clearAnimation();
		outRingSlideDown.clearAnimation();

		downSet = null;
		fadeOut = null;
		slideDown = null;
		fadeIn = null;
		outRingScale = null;
		inRingScale = null;
	}

	/**
	 * Enters the slide-up step: shows its layout, binds the views, and starts the looping rings
	 * and text fade-in. ResetRunnable then runs after 2000 ms.
	 */
	final void showSlideUp() {
		slideUpLayout.setVisibility(View.VISIBLE);
		outRingSlide = (ImageView) findView(R.id.iv_out_ring_slide);
		inRingSlide = (ImageView) findView(R.id.iv_in_ring_slide);
		handSlide = (ImageView) findView(R.id.iv_hand_slide);
		upZi = (ImageView) findView(R.id.yq_techlock_up_zi);
		upTip = (ImageView) findView(R.id.yq_techlock_up);

		startSlideUpRings();

		// new Handler() posts to the looper of the calling thread, so this must be called on a
		// thread that has one, such as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new ResetRunnable(this), 2000);
	}

	/**
	 * The rings repeat until cleared, and fadeIn plays once on both text views.
	 * SlideUpAnimationListener replays these same field instances after each slide.
	 */
	private void startSlideUpRings() {
		fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(2000);

		outRingScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outRingScale.setDuration(1500);
		outRingScale.setRepeatMode(Animation.RESTART);
		outRingScale.setRepeatCount(Animation.INFINITE);

		inRingScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		inRingScale.setDuration(1000);
		inRingScale.setStartOffset(500);
		inRingScale.setRepeatMode(Animation.RESTART);
		inRingScale.setRepeatCount(Animation.INFINITE);

		outRingSlide.startAnimation(outRingScale);
		inRingSlide.startAnimation(inRingScale);

		upZi.startAnimation(fadeIn);
		upTip.startAnimation(fadeIn);
	}

	/**
	 * Replaces the ring pulse with the slide gesture. The inner ring is hidden, and hand and outer
	 * ring share upSet, which fades to 0.6 and rises by half the screen height. The listener is
	 * attached after upSet is built because each call makes a new set.
	 */
	final void startSlideUp() {
		inRingSlide.clearAnimation();
		outRingSlide.clearAnimation();

		inRingSlide.setAlpha(0.0F);

		fadeOut = new AlphaAnimation(1f, 0.6f);
		fadeOut.setDuration(2000);

		int screenHeight = context2.getResources().getDisplayMetrics().heightPixels;

		// Negative y moves up: on a 1920 px tall screen the end offset is -960 px.
		slideUp = new TranslateAnimation(0, 0, 0, -screenHeight / 2);
		slideUp.setDuration(2500);
		slideUp.setStartOffset(500);

		upSet = new AnimationSet(false);
		upSet.addAnimation(fadeOut);
		upSet.addAnimation(slideUp);

		handSlide.startAnimation(upSet);
		outRingSlide.startAnimation(upSet);

		setSlideUpListener();
	}

	/**
	 * Replays the existing upSet when SlideUpRunnable fires; does nothing once
	 * stopSlideUpAnimations has nulled it.
	 */
	final void restartSlideUp() {
		inRingSlide.clearAnimation();

		inRingSlide.setAlpha(0.0F);

		if (upSet != null) {
			handSlide.startAnimation(upSet);
			outRingSlide.startAnimation(upSet);
		}
	}

	/**
	 * Slide-down version of showSlideUp; StartAnimRunnable runs after 2000 ms.
	 */
	final void showSlideDown() {
		slideDownLayout.setVisibility(View.VISIBLE);
		outRingSlideDown = (ImageView) findView(R.id.iv_out_ring_slide_down);
		inRingSlideDown = (ImageView) findView(R.id.iv_in_ring_slide_down);
		handSlideDown = (ImageView) findView(R.id.iv_hand_slide_down);
		downZi = (ImageView) findView(R.id.yq_techlock_down_zi);
		downTip = (ImageView) findView(R.id.yq_techlock_down);

		startSlideDownRings();

		Handler handler = new Handler();
		handler.postDelayed(new StartAnimRunnable(this), 2000);
	}

	/**
	 * Same ring and fade setup as startSlideUpRings, applied to the slide-down views;
	 * SlideDownAnimationListener replays these instances.
	 */
	private void startSlideDownRings() {
		fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(2000);

		outRingScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outRingScale.setDuration(1500);
		outRingScale.setRepeatMode(Animation.RESTART);
		outRingScale.setRepeatCount(Animation.INFINITE);

		inRingScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		inRingScale.setDuration(1000);
		inRingScale.setStartOffset(500);
		inRingScale.setRepeatMode(Animation.RESTART);
		inRingScale.setRepeatCount(Animation.INFINITE);

		outRingSlideDown.startAnimation(outRingScale);
		inRingSlideDown.startAnimation(inRingScale);

		downZi.startAnimation(fadeIn);
		downTip.startAnimation(fadeIn);
	}

	/**
	 * Same as startSlideUp, but downSet moves down; the listener is attached after the new set is
	 * built.
	 */
	final void startSlideDown() {
		inRingSlideDown.clearAnimation();
		outRingSlideDown.clearAnimation();

		inRingSlideDown.setAlpha(0.0F);

		fadeOut = new AlphaAnimation(1f, 0.6f);
		fadeOut.setDuration(2000);

		int screenHeight = context2.getResources().getDisplayMetrics().heightPixels;

		// Positive y moves down: a 1920 px tall screen gives +960 px.
		slideDown = new TranslateAnimation(0, 0, 0, screenHeight / 2);
		slideDown.setDuration(2500);
		slideDown.setStartOffset(500);

		downSet = new AnimationSet(false);
		downSet.addAnimation(fadeOut);
		downSet.addAnimation(slideDown);

		handSlideDown.startAnimation(downSet);
		outRingSlideDown.startAnimation(downSet);

		setSlideDownListener();
	}

	/**
	 * Called from SlideDownRunnable; a null downSet after stopSlideDownAnimations makes it a
	 * no-op.
	 */
	final void restartSlideDown() {
		inRingSlideDown.clearAnimation();

		inRingSlideDown.setAlpha(0.0F);

		if (downSet != null) {
			handSlideDown.startAnimation(downSet);
			outRingSlideDown.startAnimation(downSet);
		}
	}

	/**
	 * Binds the step 1 and step 2 hint views. initWindow calls this before startLeftAnimation,
	 * which animates rightZi, circleKeep, hand and circle.
	 */
	private void bindRings() {
		circle = (ImageView) findView(R.id.iv_circle);
		circleKeep = (ImageView) findView(R.id.iv_circle_keep);
		hand = (ImageView) findView(R.id.iv_hand);
		rightZi = (ImageView) findView(R.id.iv_right_zi);
		leftHand = (ImageView) findView(R.id.iv_left_hand);
		leftZi = (ImageView) findView(R.id.iv_left_zi);
	}
}
