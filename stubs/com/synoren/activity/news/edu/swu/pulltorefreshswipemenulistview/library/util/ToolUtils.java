package com.synoren.activity.news.edu.swu.pulltorefreshswipemenulistview.library.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the pull-to-refresh swipe-menu list library the app keeps in its package (not
 * served by a registry): the time the list's header shows as its last refresh.
 */
public class ToolUtils {
    public static String getCurrentTime(Context context) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
    }
}
