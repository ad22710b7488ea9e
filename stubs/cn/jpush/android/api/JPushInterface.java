package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the push SDK's entry point: the members the app calls, with no push service behind
 * them. It keeps what the app set (alias, tags, opened notifications) for a test to read.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    public static boolean debugMode;
    public static boolean initialized;
    public static String alias;
    public static Set<String> tags = Collections.emptySet();
    public static final Set<String> openedMessages = new HashSet<String>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only sets a flag, unlike the JPush SDK, whose init starts its push service and registers the
     * device.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
        JPushInterface.tags = new HashSet<String>(tags);
    }

    public static void reportNotificationOpened(Context context, String msgId) {
        openedMessages.add(msgId);
    }
}
