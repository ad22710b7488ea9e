package com.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 处理日期的工具类
 *
 */
public class DateUtil {

    /**
     * 获取当前时间是上午或者下午
     *
     * @return 0代表上午，1代表下午
     */
    public static int getCurrentAmPm() {
        Calendar calendar = new GregorianCalendar();
        return calendar.get(Calendar.AM_PM);
    }

    public static int getSecond(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.SECOND);
    }

    public static int getMinute(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    public static String formatDate(Date date) {
        if (date == null || "".equals(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    public static Date getDateOffset(int dayOffset) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DATE, dayOffset);
        return cal.getTime();
    }

    public static boolean isBlank(String obj) {
        if (obj == null || obj.length() <= 0 || "".equals(obj.trim())) {
            return true;
        }
        return false;
    }

    public static String getTodayString() {
        Date date = new Date();
        return formatDateWithPattern(date, "yyyy-MM-dd");
    }

    public static String formatMonthDay(Date date) {
        if (date == null || "".equals(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM月 dd日");
        return format.format(date);
    }

    public static String formatTime(Date date) {
        if (date == null || "".equals(date)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    public static String getChineseWeekday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String week = cal.get(Calendar.DAY_OF_WEEK) + "";
        if ("1".equals(week)) {
            week = "星期日";
        } else if ("2".equals(week)) {
            week = "星期一";
        } else if ("3".equals(week)) {
            week = "星期二";
        } else if ("4".equals(week)) {
            week = "星期三";
        } else if ("5".equals(week)) {
            week = "星期四";
        } else if ("6".equals(week)) {
            week = "星期五";
        } else if ("7".equals(week)) {
            week = "星期六";
        }
        return week;
    }
}
