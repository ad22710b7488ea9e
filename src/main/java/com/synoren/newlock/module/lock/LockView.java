/*
 * The fragment for the new lock screen. initViews inflates the layout and initListeners finds the
 * views. initData wires the pager, slider, image prefetcher, blink animation, wake lock and three
 * receivers, and initWindow loads the ads from the host intent. The pager starts on two default
 * background pages; showPage keeps the slider and arrows matched to the current page's entry in
 * adList, and handleAdClick reads that same entry to open and report the ad. release undoes the
 * receiver registrations made in initData.
 */
package com.synoren.newlock.module.lock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.db.AdInfo;
import com.common.db.Record;
import com.common.util.CryptoUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.common.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.task.TaskActivity;
import com.synoren.activity.task.TaskDetailActivity;
import com.synoren.lock.FullScreenWebViewActivity;
import com.synoren.newlock.LockActivity;
import com.synoren.newlock.base.BaseFragment;
import com.synoren.newlock.module.lock.service.LockService;
import com.synoren.newlock.ui.LockAction;
import com.synoren.newlock.ui.LockViewPager;
import com.synoren.newlock.ui.VerticalViewPager;
import com.synoren.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 锁屏页: clock, ad pager and slide control. LockActivity's intent carries the ad list (extra data,
 * the adl reply {"data":[{adid, img, leftlink, leftnum, rightnum, adType}]}; cache: reuse
 * LockService.adItems; def: the screen is on already). Ad images are prefetched and join the pager as
 * they load, until the screen comes on. A slide on an ad is posted once (DES, like Core) to act=actlog;
 * JsonResultHandler reads the reply.
 */
public class LockView extends BaseFragment {
	/**
	 * Handed to the slider in initData; of the activity, only its application context is kept.
	 */
	final LockViewPager pager;
	Context appContext;
	/**
	 * loading, loadCount and showingDefaultAd are reset on every reload. A report is skipped while
	 * showingDefaultAd is set, and running is cleared by onHide and release.
	 */
	boolean loading, running, showingDefaultAd;
	int loadCount;
	TextView timeText, weekText, dateText;
	AnimationSet animationSet;
	PowerManager.WakeLock wakeLock;
	VerticalViewPager viewPager;
	ImagePagerAdapter defaultAdapter;
	/**
	 * Two separate ImageAdapter instances; initData fills only imageAdapter, with one background
	 * view per default page.
	 */
	ImageAdapter imageAdapter = new ImageAdapter(), cacheManager = new ImageAdapter();
	/**
	 * adList holds the ads now on the pager, with index matching page. defaultAdList holds one
	 * empty AdInfo per default page.
	 */
	List adList = new ArrayList(), defaultAdList = new ArrayList();
	ImagePrefetcher adStore = new ImagePrefetcher();
	int[] backgroundResIds = { R.mipmap.yq_def_bg_02, R.mipmap.yq_def_bg_03 };
	/**
	 * Sized to match backgroundResIds, one slot per default page.
	 */
	ImageView[] pageImages = new ImageView[backgroundResIds.length];
	/**
	 * The target for the clock's messages and for the message 3 sent by resumeCycle.
	 */
	Handler handler = new ClockHandler(this);
	private LockAction lockAction;
	private ImageView prevButton, nextButton;
	private View hintView;
	private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
	private BroadcastReceiver resetReceiver = new ScreenOnResetReceiver(this);
	private BroadcastReceiver callReceiver = new CallStateReceiver(this);

	public LockView(LockViewPager pager, LockActivity activity) {
		this.pager = pager;
		this.appContext = activity.getApplicationContext();
	}

	@Override
	protected void initViews() {
		inflateRoot(R.layout.view_lock);
	}

	@Override
	protected void initListeners() {
		timeText = (TextView) findView(R.id.lock_time);
		weekText = (TextView) findView(R.id.lock_week);
		dateText = (TextView) findView(R.id.lock_date);
		viewPager = (VerticalViewPager) findView(R.id.lock_pager);
		lockAction = (LockAction) findView(R.id.lock_slider);
		prevButton = (ImageView) findView(R.id.lock_prev);
		nextButton = (ImageView) findView(R.id.lock_next);
		hintView = findView(R.id.lock_hint);
	}

	@Override
	protected void initData() {
		lockAction.addListener(new LockViewCallback(this));
		lockAction.setViewPager(pager);
		// Page changes go to showPage, so the slider always shows the current page's ad.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// Loaded ad images come back through AdImageHandler.
		adStore.setListener(new AdImageHandler(this));
		// The default pages: plain images until an ad loads, or default ads when none has
		for (int i = 0; i < backgroundResIds.length; i++) {
			pageImages[i] = new ImageView(context);
			SimpleDraweeView view = new SimpleDraweeView(context);
			view.setBackgroundResource(backgroundResIds[i]);
			imageAdapter.addImage(view);
			// One blank AdInfo per background keeps defaultAdList the same length as the default
			// pages.
			defaultAdList.add(new AdInfo());
		}
		defaultAdapter = new ImagePagerAdapter(this);
		// The hint fades from full to 20% opacity over 1.5 s; AnimationLoopListener receives the
		// animation's callbacks.
		animationSet = new AnimationSet(true);
		AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
		blink.setDuration(1500);
		animationSet.addAnimation(blink);
		animationSet.setAnimationListener(new AnimationLoopListener(this));
		// A bright screen lock combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when it is
		// acquired; here it is only created.
		wakeLock = ((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "LockView");
		// The actions are the app's own broadcast names, not system ones.
		context.registerReceiver(updateReceiver, new IntentFilter("screenOnBroadcastReceiver"));
		context.registerReceiver(resetReceiver, new IntentFilter("screenOffBroadcastReceiver"));
		// Ringing, taken and outgoing calls all reach CallStateReceiver.
		IntentFilter callFilter = new IntentFilter("android.intent.action.PHONE_STATE");
		callFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		context.registerReceiver(callReceiver, callFilter);
	}

	@Override
	protected void initWindow() {
		// The host intent's extras decide which ads load.
		reloadWithIntent(getHostIntent());
	}

	@Override
	public void onShow() {
		resumeCycle();
	}

	@Override
	public void onHide() {
		// Only the flag is cleared; the animation and the receivers stay until release.
		running = false;
	}

	/** Starts again from the default pages with the intent's ads. */
	public void reloadWithIntent(Intent intent) {
		// Counters and flags go back to their start values, and the pager returns to the default
		// pages before any ad image is queued, so nothing from a previous load remains.
		loading = false;
		loadCount = 0;
		showingDefaultAd = false;
		adStore.clear();
		adList.clear();
		viewPager.setAdapter(defaultAdapter);
		// With cache, the ads the service already holds are reused unless that list is empty.
		// Otherwise data is parsed and becomes the shared list.
		if (!intent.getBooleanExtra("cache", false) || LockService.adItems.isEmpty()) {
			LockService.adItems = parseAds(intent.getStringExtra("data"));
		}
		// Each ad is queued for image prefetch; ad pages join as their images arrive, so the first
		// page shown is a default one.
		for (Object ad : LockService.adItems) {
			adStore.enqueue((AdInfo) ad);
		}
		// Page 0 is shown at once, so the slider and arrows match the default pages.
		showPage(0);
		// def means the screen is on already, so the screen-on receiver is run directly with this
		// intent instead of waiting for its broadcast.
		if (intent.getBooleanExtra("def", false)) {
			updateReceiver.onReceive(context, intent);
		}
	}

	/**
	 * Builds ads from the reply's "data" array; missing fields read as "" or 0 through optString
	 * and optInt.
	 */
	public static List parseAds(String data) {
		List ads = new ArrayList();
		// Any failure, such as null or malformed data, ends parsing, and ads read before a bad
		// element are still returned.
		try {
			JSONArray list = new JSONObject(data).getJSONArray("data");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				AdInfo ad = new AdInfo();
				ad.setAdId(item.optString("adid"));
				ad.setImageUrl(item.optString("img"));
				ad.setLeftLink(item.optString("leftlink"));
				ad.setLeftNum(item.optInt("leftnum"));
				ad.setRightNum(item.optInt("rightnum"));
				ad.setAdType(item.optInt("adType"));
				ads.add(ad);
			}
		} catch (Exception e) {
			// no data (offline, first start): no ads
		}
		return ads;
	}

	public void resumeCycle() {
		// Sent on every show, even when the thread is already running.
		handler.sendEmptyMessage(3);
		// A RefreshThread starts only while running is false, so repeated onShow calls don't add
		// threads.
		if (!running) {
			running = true;
			new RefreshThread(this).start();
		}
		hintView.startAnimation(animationSet);
	}

	public void release() {
		running = false;
		adStore.clear();
		animationSet.cancel();
		// Call once after initData: each receiver registered there is unregistered here, and
		// unregistering a receiver twice throws IllegalArgumentException.
		context.unregisterReceiver(updateReceiver);
		context.unregisterReceiver(resetReceiver);
		context.unregisterReceiver(callReceiver);
	}

	/** Shows page position and puts its ad's points and link on the slide control. */
	public void showPage(int position) {
		// The guard keeps a call from the page listener from setting the page again.
		if (viewPager.getCurrentItem() != position) {
			viewPager.setCurrentItem(position);
		}
		AdInfo item = position < adList.size() ? (AdInfo) adList.get(position) : null;
		// The slider is reset first, so a default page, or a page without an ad, shows no points
		// and no left action.
		lockAction.setLeftNum(" ");
		lockAction.setRightNum(" ");
		lockAction.setHasLeft(false);
		lockAction.getLeftView().setVisibility(View.INVISIBLE);
		if (item != null) {
			// An empty id gives aduuid 0; otherwise the encrypted id is decrypted and parsed as an
			// int.
			lockAction.setAduuid(StringUtils.isEmpty(item.getAdId()) ? 0 : Integer.parseInt(CryptoUtil.decrypt(item.getAdId())));
			lockAction.setLeftLink(item.getLeftLink());
			// Left points need a left link: leftNum 5 with a link shows "+5分", and without a link
			// nothing is shown.
			if (item.getLeftNum() > 0 && !StringUtils.isEmpty(item.getLeftLink())) {
				lockAction.setLeftNum("+" + item.getLeftNum() + "分");
			}
			if (item.getRightNum() > 0) {
				lockAction.setRightNum("+" + item.getRightNum() + "分");
			}
			// Task links get the download icon; otherwise ad type 3 or no link has no left action
			boolean task = AdInfo.isTaskAd(item.getLeftLink());
			// Example: adType 3 with a plain link has no left action, while a task link has one
			// whatever the type.
			if (task || (item.getAdType() != 3 && !StringUtils.isEmpty(item.getLeftLink()))) {
				lockAction.setHasLeft(true);
				lockAction.getLeftView().setVisibility(View.VISIBLE);
				lockAction.getLeftView().setImageResource(task ? R.mipmap.yq_lock_downl : R.mipmap.yq_lock_view);
			}
		}
		// The arrows follow the adapter's page count. On the two default pages, page 0 shows only
		// the next arrow.
		int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		prevButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
		nextButton.setVisibility(position < count - 1 ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * type 1 unlock (right), 2 open the ad (left), 4 a task ad (left); aw the points shown. Opens the
	 * ad or task, then reports the slide once per ad while logged in, unless a default ad shows.
	 */
	public void handleAdClick(int type, int aw, int aduuid, String taskId) {
		// Store 2 holds the settings that isSettingOn reads.
		AdDao settings = new AdDao(2, appContext);
		if (isSettingOn(settings, "-300000")) {
			((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
		}
		int position = viewPager.getCurrentItem();
		// The ad comes from the pager's current item, not from aduuid; on a default page, adList
		// may have nothing at that index.
		AdInfo ad = position < adList.size() ? (AdInfo) adList.get(position) : null;
		// On a page without an ad, the left slide opens nothing.
		if (type == 2 && ad != null) {
			Intent intent = new Intent(context, FullScreenWebViewActivity.class);
			intent.putExtra("url", ad.getLeftLink());
			intent.putExtra("adid", aduuid);
			startActivity(intent);
		} else if (type == 4 && StringUtils.isEmpty(taskId)) {
			startActivity(new Intent(context, TaskActivity.class).putExtra("fromLock", true));
		} else if (type == 4) {
			// taskId must be decimal digits, or parseInt throws.
			startActivity(new Intent(context, TaskDetailActivity.class).putExtra("taskid", Integer.parseInt(taskId))
					.putExtra("fromLock", 1));
		}
		String[] account = getAccountInfo();
		// A report is sent only for a real ad not yet reported, while someone is logged in and no
		// default ad shows. Index 0 being null means no one is logged in.
		if (showingDefaultAd || ad == null || ad.getTrigger() != 0 || account[0] == null) {
			return;
		}
		// The ad is marked before the request is sent, so a failed or slow request is never
		// repeated by another slide on the same ad.
		ad.setTrigger(1);
		Map params = new HashMap();
		params.put("account", account[0]);
		params.put("pwd", account[1] == null ? "" : account[1]);
		params.put("userkey", account[3] == null ? "" : account[3]);
		params.put("versionCode", PhoneUtils.getVersionCode(appContext));
		params.put("type", type);
		params.put("aw", aw);
		params.put("aduuid", aduuid);
		params.put("taskid", taskId);
		// The slide counters from the slide control go with the report.
		params.put("startXY", lockAction.getCountStartXY());
		params.put("endXY", lockAction.getCountEndXY());
		params.put("move", lockAction.getCountMove());
		// The encrypted body goes to act=actlog, and JsonResultHandler receives the account for
		// handling the reply.
		NetworkUtils.asyncRequest(OkHttpUtils.ACTIVELOG, CryptoUtil.encrypt(new JSONObject(params).toString()),
				new JsonResultHandler(this, account));
	}

	/** A setting of store 2 (-200000 notices, -300000 vibration), on unless switched off. */
	private boolean isSettingOn(AdDao settings, String key) {
		// A missing record is stored as on (action 1) and counted as on. An existing record is on
		// only when its action is 1.
		Record record = settings.queryRecord(key);
		if (record == null) {
			settings.insertRecord(key, 1, 0.0F);
		}
		return record == null || record.getAction() == 1;
	}

	/** direction 1 reads as left, else right; income is the total the server reports. */
	public void showScoreNotification(String name, String code, String income, int direction, String extra) {
		AdDao settings = new AdDao(2, appContext);
		if (!isSettingOn(settings, "-200000")) {
			return;
		}
		// Example: income "1.5" with direction 1 gives 示例应用恭喜您左滑收入1.5元！
		String text = "示例应用恭喜您" + (direction == 1 ? "左" : "右") + "滑收入" + income + "元！";
		Intent intent = new Intent(appContext, MainFragementActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("msg", "您目前总收益为" + income + "元。");
		intent.putExtra("name", name);
		intent.putExtra("ivcode", code);
		// Notification id 1 is always reused, so each notice replaces the previous one. Request
		// code 100 with FLAG_UPDATE_CURRENT puts the latest extras into the same PendingIntent.
		Notification.Builder builder = new Notification.Builder(appContext).setSmallIcon(R.mipmap.yq_app_notify_small)
				.setTicker(text).setContentTitle(text).setContentText(text).setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(appContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		// The vibration setting also controls the notification sound.
		if (isSettingOn(settings, "-300000")) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
	}

	/** The user log: account, pwd, invite code, userkey. */
	public String[] getAccountInfo() {
		// Store 3. Of the returned indices, handleAdClick reads 0, 1 and 3.
		return new AdDao(3, appContext).queryUserLog(null);
	}
}
