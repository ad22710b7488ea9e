/*
 * Turns a pushed JSON string into a custom-layout system notification. handlePush registers the
 * route table, parses the string into a PushMessage held on this instance, then showNotification
 * picks a target Intent through buildIntent and wraps it in a PendingIntent; the setup and bind
 * helpers read that message and the intent field, so they work only after those steps. The
 * notification counter and route table are static and shared by every instance, while each
 * receiver call uses a new instance.
 */
package com.common.jpush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.common.util.ActivityStack;
import com.common.util.DateUtil;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.guide.GuidePageFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PushNotifier {

	/**
	 * Shared across instances and incremented before each post, so successive pushes get ids 2, 3
	 * and so on and stack instead of replacing each other.
	 */
	private static int notificationId = 1;
	private PushMessage pushMessage;
	private NotificationManager notificationManager;
	private Intent intent;
	private PendingIntent pendingIntent;
	/**
	 * Maps a protocol string to the Activity class opened for it; stays null until handlePush
	 * first calls registerRoutes, and buildIntent falls back to the launch intent while it is
	 * null.
	 */
	private static Map routeMap;
	
	private void showNotification(Context context) {
		//默认跳转到启动首页
		intent = buildIntent(context, pushMessage.getProtocol());
		// An empty protocol goes to the request-code-0 PendingIntent; any other protocol goes to a
		// helper that also copies title and url into the intent extras.
		if (TextUtils.isEmpty(pushMessage.getProtocol())) {
			setupPendingIntent(context);
		} else {
			if (!TextUtils.isEmpty(pushMessage.getUrl())) {
				bindUrlPendingIntent(context);
			} else {
				bindDefaultPendingIntent(context);
			}
		}
		String title = context.getString(R.string.app_name);
		String contentText = pushMessage.getContent() + "";
		notificationId++;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		RemoteViews notifyView;
		String manufacturer = new GuidePageFactory(context).getManufacturer();
		// A manufacturer string that contains the one vendor name tested here, in any letter case,
		// selects a separate layout; every other device gets the common one.
		if (manufacturer.toLowerCase().contains("huawei")) {
			notifyView = new RemoteViews("com.synoren.activity", R.layout.jpush_notification_huawei_view);
		} else {
			notifyView = new RemoteViews("com.synoren.activity", R.layout.jpush_notification_common_view);
		}

		notifyView.setImageViewResource(R.id.custom_icon, R.mipmap.yq_app_notify);
		notifyView.setTextViewText(R.id.tv_custom_title, title);
		notifyView.setTextViewText(R.id.tv_custom_content, contentText);
		// The time text is an AM or PM label, chosen by whether getCurrentAmPm returns 0, followed
		// by DateUtil's formatted current time.
		notifyView.setTextViewText(R.id.tv_custom_time, (DateUtil.getCurrentAmPm() == 0 ? "上午" : "下午") + DateUtil.formatTime(new Date()));

		Notification.Builder notificationBuilder = new Notification.Builder(context);
		notificationBuilder.setContent(notifyView)
				.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.setTicker(title)
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setAutoCancel(true)
				.setDefaults(
						Notification.DEFAULT_LIGHTS
								| Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
				.setSmallIcon(R.mipmap.yq_app_notify_small);

		Notification notification = notificationBuilder.build();
		notification.contentView = notifyView;
		notificationManager.notify(notificationId, notification);
	}

	private void setupPendingIntent(Context context) {
		// When an activity is still open the same intent also gets FLAG_ACTIVITY_BROUGHT_TO_FRONT;
		// otherwise it is used as built.
		boolean isExist = !ActivityStack.getInstance().isEmpty();
		if (intent != null) {
			if (!isExist) {
				// Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent
				// is reused with the latest extras rather than a new one being created.
				pendingIntent = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			} else {
				//Intent跳转统一设置
				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				pendingIntent = PendingIntent.getActivity(context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
		}
	}

	private void bindUrlPendingIntent(Context context) {
		if (intent != null) {
			intent.putExtra("title", pushMessage.getTitle());
			intent.putExtra("url", pushMessage.getUrl());
			// The request code is the counter plus one, which equals the id the notification gets
			// after the increment in showNotification; starting from 1, both are 2, and distinct
			// codes keep one notification's extras from overwriting another's.
			pendingIntent = PendingIntent.getActivity(context, notificationId + 1, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	private void bindDefaultPendingIntent(Context context) {
		if (intent != null) {
			intent.putExtra("title", pushMessage.getTitle());
			intent.putExtra("url", pushMessage.getUrl());
			pendingIntent = PendingIntent.getActivity(context, notificationId + 1, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	private static void registerRoutes(Context context) {
		// Creates the shared map once; the put below runs on every push and just rewrites the same
		// entry.
		if (null == routeMap) {
			routeMap = new HashMap();
		}
		routeMap.put("youqianhua://login-account/", LoginActivity.class);
	}

	public void handlePush(Context context, String jsonString) {
		if (context != null && PushJsonUtil.isJsonObject(jsonString)) {
			// Must run before parsing and showNotification, because buildIntent treats a null
			// route table as no route at all.
			registerRoutes(context);
			try {
				// A string that passes the first-character check but fails to parse throws
				// JSONException, which is caught and ends the call with no notification.
				JSONObject jsonObject = new JSONObject(jsonString);
				pushMessage = PushMessage.parse(jsonObject);
				Mofang.onNotificationReceive(context, pushMessage.getPushId());
				if (pushMessage != null) {
					showNotification(context);
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Falls back to the package launch intent in four cases: routeMap or protocol is empty, the
	 * app has no open activity, jpushId or title is null, or no screen is routed for the protocol.
	 * That launch intent does not get the SINGLE_TOP flag. Returns null only when context is null.
	 */
	public Intent buildIntent(Context context, String protocol) {
		PackageManager pm;
		if (context != null) {
			final Intent newIntent = new Intent();
			newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (null != routeMap  && !TextUtils.isEmpty(protocol)) {
				boolean isExist = !ActivityStack.getInstance().isEmpty();
				if (!isExist) {
					pm = context.getPackageManager();
					return pm.getLaunchIntentForPackage("com.synoren.activity");
				} else {
					if (pushMessage != null && pushMessage.getJpushId() != null && pushMessage.getTitle() != null) {
						if (pushMessage != null && pushMessage.getJpushId() != null) {
							newIntent.putExtra("push_id", pushMessage.getJpushId());
						} else {
							newIntent.putExtra("push_id", "-1");
						}
						// Only the login protocol gets the id and title extras; other routed
						// protocols carry just push_id.
						if ("youqianhua://login-account/".equals(protocol) && pushMessage.getTitle() != null) {
							newIntent.putExtra("id",pushMessage.getId());
							newIntent.putExtra("title",pushMessage.getTitle());
						}
						// A protocol with no entry in the map ends in the launch intent, and the
						// extras put above are discarded.
						Class cls = (Class)routeMap.get(protocol);
						if (cls == null) {
							return context.getPackageManager().getLaunchIntentForPackage("com.synoren.activity");
						}
						newIntent.setClass(context,cls);
					} else {
						pm = context.getPackageManager();
						return pm.getLaunchIntentForPackage("com.synoren.activity");
					}
				}
			} else {
				pm = context.getPackageManager();
				return pm.getLaunchIntentForPackage("com.synoren.activity");
			}
			return newIntent;
		}
		return null;
	}
}
