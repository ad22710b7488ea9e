/*
 * Static entry points record app opens, page durations, external events, notification receipts and
 * crashes into local tables. A single-thread executor later POSTs them. prepare lazily opens the
 * shared database manager and MFStatInfo on every entry, so a call that arrives before init still
 * works. Sends are started by init, by onPause once the interval has passed, and forced by
 * MofangReceiver and MFActivityLifecycleCallbacks. They share lastSendTime, the static dbManager
 * and the page fields set by onResume and read by endPage.
 */
package com.velrelin.android.basic;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.velrelin.android.basic.notification.MFPreferencesUtils;
import com.velrelin.android.basic.util.LogUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade of the statistics SDK.
 * 
 * Events are stored in SQLite at once, on the caller's thread. Sending runs on one background
 * thread, so two sends never overlap; each batch is POSTed as JSON and removed or marked sent
 * only after the server answered 200.
 */
public class Mofang {
	
	private static final String LOG_TAG = "Mofang_Debug_Mofang";
	
	/**
	 * No upload address for events is named anywhere else, so they go to the stats host that
	 * MFNetSpeedMonitor reports to.
	 */
	static final String EVENT_URL = "http://stats.example/service/event.jsp";
	
	private static final String PREF_NAME = "mofang";
	
	/**
	 * Gates LogUtils output and the stack trace that post logs on failure.
	 */
	public static boolean DEBUG = false;
	
	public static MFDatabaseManager dbManager = null;
	
	/**
	 * A single thread runs sends one after another and also queues the action writes behind them.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	
	/**
	 * Default of 240,000 ms, which is four minutes.
	 */
	private static long sendInterval = 1000 * 60 * 4;
	/**
	 * init sets this to its start time, so the first onPause send waits a full interval.
	 */
	private static long lastSendTime = 0;
	private static String devId = null;
	private static String appKey = null;
	/**
	 * Page opened by the last onResume, or null when none is open; pageStart holds its start in
	 * milliseconds.
	 */
	private static String pageName = null;
	private static long pageStart = 0;
	
	/**
	 * Call once from Application.onCreate. Records an app open and sends what earlier runs left.
	 */
	public static void init(Context context) {
		final Context appContext = context.getApplicationContext();
		prepare(appContext);
		// Cleared on every start, so crash events carry only this run's pages.
		MFStatInfo.putString("user_activities", "");
		MFOpenEvent.addEvent(dbManager, getAppVersion(appContext), System.currentTimeMillis());
		lastSendTime = System.currentTimeMillis();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Net speed rows of earlier runs go out before this run's row exists, so a row is
				// never cleared while it still collects.
				sendNetSpeedData(appContext);
				MFNetSpeedMonitor.recordStartTime(appContext);
				MFNetSpeedMonitor.initCurrentArea(appContext);
				sendData(appContext);
			}
		});
	}
	
	/**
	 * Least number of seconds between two sends started by onPause.
	 */
	public static void setSendEventInterver(int seconds) {
		// The 1000L makes the product a long; an int product would overflow above about 2.1
		// million seconds.
		sendInterval = seconds * 1000L;
	}
	
	/**
	 * Stores uncaught exceptions as "crash" events, sent on the next run.
	 */
	public static void enableCrashCollector(Context context) {
		MFCrashHandler.init(prepare(context));
	}
	
	public static void onResume(Activity activity) {
		onResume(activity, activity.getClass().getSimpleName());
	}
	
	/**
	 * Starts timing the page name; a page still open is ended first. The name is also added to the
	 * path that crash events carry.
	 */
	public static void onResume(Activity activity, String name) {
		prepare(activity);
		// Stores a page that onPause never closed, so its time is kept rather than lost.
		endPage();
		pageName = name;
		pageStart = System.currentTimeMillis();
		String path = MFStatInfo.getString("user_activities", "");
		path = "".equals(path) ? name : path + "," + name;
		// Trims to the last 500 characters at a name boundary. For a 520-character path, the
		// search for ',' starts at index 20; a comma at 27 keeps everything from 28, which is 492
		// characters. If no comma lies in that tail, indexOf gives -1 and the whole path stays.
		if(path.length() > 500) {
			path = path.substring(path.indexOf(',', path.length() - 500) + 1);
		}
		MFStatInfo.putString("user_activities", path);
	}
	
	/**
	 * Stores the page opened by onResume, then sends if the interval has passed.
	 */
	public static void onPause(Activity activity) {
		prepare(activity);
		endPage();
		// Passing false makes the send wait for the interval.
		sendDataInBackground(activity, false);
	}
	
	/**
	 * type is "page" or "event"; a page event with cid 0 closes the open page.
	 */
	public static void onExtEvent(Context context, int cid, String type, String url, int ad, String[] uuid, String from, String xxx) {
		MFExtEventInfo.addExtEvent(prepare(context), cid, url, ad, uuid, from, type, xxx);
	}
	
	/**
	 * Stored as action "notification_receive" tagged with the push id.
	 */
	public static void onNotificationReceive(Context context, final String pushId) {
		final MFDatabaseManager db = prepare(context);
		// Queued behind any running send, as a send clears the whole action table.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				MFActionInfo.addAction(db, "notification_receive", pushId);
			}
		});
	}
	
	/**
	 * MD5 hex of ANDROID_ID, or of a random UUID where there is none, made once and kept in
	 * preferences, so it stays the same for the installation.
	 */
	public static synchronized String getDevId(Context context) {
		if(devId == null) {
			// Lives in the "mofang" file, separate from the file MFStatInfo uses.
			String id = MFPreferencesUtils.getPreference(context, PREF_NAME, "dev_id", "");
			if("".equals(id)) {
				String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// A missing or empty ANDROID_ID is replaced by a random UUID, so such a device
				// keeps its id only as long as these preferences survive.
				id = MFNetSpeedMonitor.hashKey(androidId == null || "".equals(androidId) ? UUID.randomUUID().toString() : androidId);
				MFPreferencesUtils.setPreferences(context, PREF_NAME, "dev_id", id);
			}
			devId = id;
		}
		return devId;
	}
	
	/**
	 * The manifest meta-data MOFANG_APPKEY, or "" when missing.
	 */
	public static String getAppKey(Context context) {
		if(appKey == null) {
			// A missing key caches "", so the manifest is read only once either way.
			appKey = getMetaData(context, "MOFANG_APPKEY");
		}
		return appKey;
	}
	
	/**
	 * Sends all pending events on the background thread. Unless immediately is set, nothing
	 * happens before the send interval has passed since the last send.
	 */
	public static void sendDataInBackground(Context context, boolean immediately) {
		long now = System.currentTimeMillis();
		// Example: with an interval of 240,000 and a last send at 1,000,000, a call at 1,200,000
		// sees 200,000 and returns.
		if(!immediately && now - lastSendTime < sendInterval) {
			return;
		}
		// Set before the task runs, so calls made meanwhile are skipped, and a failed send still
		// counts as the last send.
		lastSendTime = now;
		final Context appContext = context.getApplicationContext();
		prepare(appContext);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				sendData(appContext);
			}
		});
	}
	
	private static synchronized MFDatabaseManager prepare(Context context) {
		if(dbManager == null) {
			dbManager = MFDatabaseManager.getInstance(context);
		}
		// Called every time because MFStatInfo.init does nothing once its preferences exist.
		MFStatInfo.init(context);
		return dbManager;
	}
	
	/**
	 * Stores the open page as a "page" stat event with its start and duration in seconds.
	 */
	private static void endPage() {
		if(pageName == null) {
			return;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("page", pageName);
			// Both values are in whole seconds, truncated: 90,999 ms of viewing gives a duration
			// of 90.
			obj.put("start", pageStart / 1000);
			obj.put("duration", (System.currentTimeMillis() - pageStart) / 1000);
			Date start = new Date(pageStart);
			// The day is an int in yyyyMMdd form and the hour runs 0 to 23, both in the device's
			// default time zone; a page opened at 14:05 gets hour 14.
			MFStatEvent.addEvent(dbManager, "page", Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(start)),
					Integer.parseInt(new SimpleDateFormat("H").format(start)), obj.toString());
		} catch (JSONException e) {
			// won't happen
		}
		// Cleared so an onPause followed by onResume stores the page only once.
		pageName = null;
	}
	
	/**
	 * Sends open, ext, action and stat events in that order, one request per batch. The first
	 * failed request stops the send; what was not sent stays for the next one.
	 */
	static void sendData(Context context) {
		MFDatabaseManager db = prepare(context);
		try {
			// Grouped by app version because each request carries a single appVersion.
			String[] versions = MFOpenEvent.getAppVersions(db, false);
			for(int i = 0; versions != null && i < versions.length; i++) {
				List<MFOpenEvent> events = MFOpenEvent.getEvents(db, versions[i], false);
				if(events == null) {
					continue;
				}
				JSONArray times = new JSONArray();
				List ids = new ArrayList();
				for(MFOpenEvent event : events) {
					times.put(event.getTime() / 1000);
					ids.add(event.getId());
				}
				JSONObject body = payload(context, "open", times);
				// Replaces the current version that payload put in, so opens recorded under an
				// older version are reported under that version.
				body.put("appVersion", versions[i]);
				// Returning here leaves this batch and all later ones unmarked for the next send.
				if(!post(EVENT_URL, body)) {
					return;
				}
				MFOpenEvent.signSentEvent(db, ids);
			}
			// Reached only after every version was sent; it is passed today's date as an int in
			// yyyyMMdd form.
			MFOpenEvent.clearHistoryEvents(db, Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())));
			
			List packages = MFExtEventInfo.getAllExtEvent(db);
			for(int i = 0; packages != null && i < packages.size(); i++) {
				MFExtEventInfo$ExtEventSendData data = (MFExtEventInfo$ExtEventSendData) packages.get(i);
				if(!post(EVENT_URL, payload(context, "ext", data.getJsonArray()))) {
					return;
				}
				// Each package is cleared right after its own POST, so a failure further on does
				// not resend packages that already went out.
				MFExtEventInfo.clearExtEvents(db, data.getStemps());
			}
			
			JSONArray actions = MFActionInfo.getActions(db);
			if(actions != null) {
				if(!post(EVENT_URL, payload(context, "action", actions))) {
					return;
				}
				// The whole action table is cleared, which is why onNotificationReceive writes
				// through the same executor.
				MFActionInfo.clearActions(db);
			}
			
			JSONArray stats = MFStatEvent.getEvents(db);
			if(stats.length() > 0) {
				if(!post(EVENT_URL, payload(context, "stat", stats))) {
					return;
				}
				// The id of the last event in the batch bounds the clearing.
				MFStatEvent.clearEvents(db, stats.getJSONObject(stats.length() - 1).getInt("id"));
			}
		} catch (Exception e) {
			// Any exception, such as a JSON or parse error, ends the send like a failed POST, and
			// unsent rows stay.
			e.printStackTrace();
		}
	}
	
	/**
	 * POSTs the rows of earlier runs to the net speed URL and clears them; rows without network
	 * data are cleared without a request.
	 */
	private static void sendNetSpeedData(Context context) {
		try {
			MFNetSpeedMonitor.NetspeedData data = MFNetSpeedMonitor.generateSendData(context, prepare(context));
			// Nothing happens when idList is null. An empty array clears without a request,
			// through the short-circuit ||. Otherwise the rows are cleared only when the POST
			// succeeds.
			if(data.getIdList() != null && (data.getJsonArray().length() == 0
					|| post(MFNetSpeedMonitor.uri, payload(context, "netspeed", data.getJsonArray())))) {
				MFNetSpeedMonitor.clearData(dbManager, data.getIdList());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the envelope shared by every event type; the channel is "" when MOFANG_CHANNEL is
	 * missing.
	 */
	private static JSONObject payload(Context context, String type, JSONArray data) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("appKey", getAppKey(context));
		body.put("deviceId", getDevId(context));
		body.put("channel", getMetaData(context, "MOFANG_CHANNEL"));
		body.put("appVersion", getAppVersion(context));
		body.put("type", type);
		body.put("data", data);
		return body;
	}
	
	/**
	 * Only an HTTP 200 answer counts as sent.
	 */
	static boolean post(String url, JSONObject body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds for connecting and ten for reading, so an unreachable server cannot hold
			// the single send thread indefinitely.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body.toString().getBytes("UTF-8"));
			} finally {
				// Closed even when the write throws.
				out.close();
			}
			// Waits for the server's answer; any other code, such as 201 or 204, returns false
			// below.
			int code = conn.getResponseCode();
			LogUtils.writeLog("POST " + url + " " + body.optString("type") + ": " + code);
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			if(DEBUG) {
				Log.d(LOG_TAG, "[post]" + url, e);
			}
			return false;
		} finally {
			if(conn != null) {
				// Runs on every path, including errors.
				conn.disconnect();
			}
		}
	}
	
	private static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A null versionName becomes "", as does a missing package below.
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
	
	private static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if(info.metaData != null && info.metaData.get(key) != null) {
				// String.valueOf because a numeric manifest value arrives as a number: 123 becomes
				// "123".
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(LOG_TAG, "no meta-data " + key);
		}
		return "";
	}
}
