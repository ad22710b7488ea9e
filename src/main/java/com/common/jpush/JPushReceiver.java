/*
 * Receives JPush broadcasts and branches on the intent action. Only a custom message with a
 * non-empty payload leads anywhere: its text is wrapped into a JSON object together with the
 * message id and handed to a new PushNotifier, which builds and posts the local notification.
 * Registration and notification-received actions are only logged, and an opened notification is
 * reported back through JPushInterface with its message id.
 */
package com.common.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.i("PushReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundle);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.i("PushReceiver", "JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.i("PushReceiver", "接受到推送下来的自定义消息");
            if (bundle != null) {
                String payload = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                Log.i("PushReceiver", "接受到推送下来的自定义消息的内容为: " + payload);
                if (!TextUtils.isEmpty(payload)) {
                    String jpushPayload = "{" + payload + ",\"jpushId\"" + ":" + "\"" + bundle.getString(JPushInterface.EXTRA_MSG_ID)  + "\"}";
                    Log.i("PushReceiver", "JPushReceiver:处理后的极光推送消息->" + jpushPayload);
                    PushNotifier notifier = new PushNotifier();
                    notifier.handlePush(context, jpushPayload);
                    // The message id is reported as opened here, as soon as the local notification
                    // has been handed off, not when the user taps it.
                    JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.i("PushReceiver", "接受到推送下来的通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("PushReceiver", "用户点击打开了通知");
            JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
        } else {
            Log.i("PushReceiver", "Unhandled intent - " + intent.getAction());
        }
    }
}
