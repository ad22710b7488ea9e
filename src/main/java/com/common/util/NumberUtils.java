/*
 * Static helpers for regex checks on invite codes, passwords and phone numbers, a keyword check on
 * markup, plus int array copying, joining and summing, random numbers and rounding. Shared mutable
 * state is limited to one Random, the public phone-pattern overrides and DEF_SPLIT. The three
 * phone checks fall back to built-in patterns whenever their override is empty.
 */
package com.common.util;

import android.util.Log;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NumberUtils {

    /**
     * Because matches() must cover the whole input, "123456" passes and "1234567" fails.
     */
    public static boolean checkInviteCode(String code) {
        Pattern p = Pattern.compile("\\d{6}");//规则
        Matcher m = p.matcher(code);
        return m.matches();
    }

    public static boolean checkPasswordRule(String pwd) {
        // Requires 6 to 16 characters drawn only from letters, digits and the listed symbols;
        // "abc12" fails on length alone.
        Pattern p = Pattern.compile("^[0-9A-Za-z,.<>{}~!@#$%^&*_]{6,16}$");//规则
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    public static int[] copy(int[] a) {
        int[] r = new int[a.length];
        copyTo(a, r);
        return r;
    }

    public static void copyTo(int[] from, int[] to) {
        copyTo(from, to, 0, to.length);
    }

    public static void copyTo(int[] from, int[] to, int start) {
        copyTo(from, to, start, to.length);
    }

    /**
     * Copies only when both arrays have the same length; otherwise the target is left untouched
     * with no error. The range is start up to min(end, length), so copyTo(a, b, 2, 5) with
     * length-4 arrays copies indices 2 and 3.
     */
    public static void copyTo(int[] from, int[] to, int start, int end) {
        if (from.length == to.length) {
            for (int i = start; i < to.length && i < end; i++) {
                to[i] = from[i];
            }
        }
    }

    /**
     * Returns true as soon as any keyword check hits, and false for null. Only the "script>" check
     * ignores case, so "<SCRIPT>" is caught; "img src=x" is caught by the src check.
     */
    public static boolean hasXSS(String value) {
        if (value != null) {
            value = value.replaceAll("", "");
            // Avoid anything between script tags
            Pattern scriptPattern = Pattern.compile(".*(script>).*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
            if (scriptPattern.matcher(value).matches()) {
                return true;
            }
            // Avoid anything in a src='...' type of expression
            Pattern imagePattern = Pattern.compile(".*(src.*=.*).*");
            if (imagePattern.matcher(value).matches()) {
                return true;
            }
            // Avoid eval(...) expressions
            Pattern cssPattern = Pattern.compile(".*(eval).*");
            if (cssPattern.matcher(value).matches()) {
                return true;
            }
            // Avoid expression(...) expressions
            Pattern expArrPattern = Pattern.compile("expression\\(");
            if (expArrPattern.matcher(value).find()) {
                return true;
            }
            // Avoid javascript:... expressions
            Pattern javascriptPattern = Pattern.compile("javascript:");
            if (javascriptPattern.matcher(value).find()) {
                return true;
            }
            // Avoid vbscript:... expressions
            Pattern vbscriptPattern = Pattern.compile("vbscript:");
            if (vbscriptPattern.matcher(value).find()) {
                return true;
            }
            // Avoid onload= expressions
            Pattern onloadPattern = Pattern.compile(".*(onload.*=).*");
            if (onloadPattern.matcher(value).matches()) {
                return true;
            }
        }
        return false;
    }

    private static final String CHINA_TELECOM_PATTERN = "(^1(33|53|77|8[019])\\d{8}$)|(^1700\\d{7}$)"; // 电信

    private static final String CHINA_UNICOM_PATTERN = "(^1(3[0-2]|4[5]|5[56]|7[6]|8[56])\\d{8}$)|(^1709\\d{7}$)|(^1718\\d{7}$)|(^1719\\d{7}$)"; // 联通

    private static final String CHINA_MOBILE_PATTERN = "(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)"; // 移动

    /**
     * A null or blank number gives false. An empty patterns string selects the built-in pattern,
     * and a null patterns string throws. For example, "13812345678" matches the built-in mobile
     * pattern, since 138 fits 3[4-9] and eight digits follow.
     */
    public static boolean isChinaMobilePhoneNum(String pNum,String patterns) {
        if (pNum == null || pNum.trim().equals("")) {
            return false;
        }
        if (patterns.equals("") || patterns.length()<=0)
            return match(CHINA_MOBILE_PATTERN, pNum);
        else
            return match(patterns, pNum);
    }

    public static boolean isChinaTelecomPhoneNum(String pNum,String patterns) {
        if (pNum == null || pNum.trim().equals("")) {
            return false;
        }
        if (patterns.equals("") || patterns.length()<=0)
            return match(CHINA_TELECOM_PATTERN, pNum);
        else
            return match(patterns, pNum);
    }

    public static boolean isChinaUnicomPhoneNum(String pNum,String patterns) {
        if (pNum == null || pNum.trim().equals("")) {
            return false;
        }
        if (patterns.equals("") || patterns.length()<=0)
            return match(CHINA_UNICOM_PATTERN, pNum);
        else
            return match(patterns, pNum);
    }
    /**
     * Empty means use the built-in pattern; assigning a regex replaces it for every later
     * isMobileNO() call.
     */
    public static String china_telecom_pattern = "", china_unicom_pattern = "", china_mobile_pattern = "";
    /**
     * Tries the mobile, unicom and telecom checks in that order and stops at the first match.
     */
    public static boolean isMobileNO(String mobiles) {
        boolean isPN = isChinaMobilePhoneNum(mobiles,china_mobile_pattern)
                || isChinaUnicomPhoneNum(mobiles,china_unicom_pattern)
                || isChinaTelecomPhoneNum(mobiles,china_telecom_pattern);
        return isPN;
    }
    /**
     * Walks backward from the last character and returns true once the index drops below 0. "12a"
     * fails at once on 'a', and an empty string gives true.
     */
    public static boolean isNum(String str) {
        int i = str.length();
        do {
            if (--i < 0) {
                return true;
            }
        } while (str.charAt(i) >= '0' && str.charAt(i) <= '9');
        return false;
    }

    /**
     * The star also accepts the empty string.
     */
    public static boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Public and mutable; changing it affects both join(int[]) and joinLong().
     */
    public static String DEF_SPLIT = ",";

    public static String join(int[] arr) {
        return join(arr, DEF_SPLIT);
    }

    /**
     * Appends a separator after every element, then trims the last one, so [1,2] gives "1,2" and
     * an empty array gives "".
     */
    public static String join(int[] arr, String split) {
        StringBuilder sb = new StringBuilder();
        for (int i : arr) {
            sb.append(i).append(split);
        }
        if (arr.length > 0) {
            sb.setLength(sb.length() - split.length());
        }
        return sb.toString();
    }

    public static String joinLong(long[] arr) {
        StringBuilder sb = new StringBuilder();
        for (long i : arr) {
            sb.append(i).append(DEF_SPLIT);
        }
        if (arr.length > 0) {
            sb.setLength(sb.length() - DEF_SPLIT.length());
        }
        return sb.toString();
    }

    /**
     * Unboxing a null element throws NullPointerException.
     */
    public static int[] lst2arr(List<Integer> lst) {
        int[] ss = new int[lst.size()];
        int i = 0;
        for (int s : lst) {
            ss[i++] = s;
        }
        return ss;
    }

    /**
     * find() accepts a substring match unless the regex is anchored, as the built-in patterns are.
     */
    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    private static Random RAND = new Random();

    public static float nextFloat() {
        return RAND.nextFloat();
    }

    public static int nextInt(int i) {
        return RAND.nextInt(i);
    }

    /**
     * With start > 0 the result lies in [start, end), so (3, 7) yields 3 to 6, and end <= start
     * returns 0. With start <= 0, start is ignored and the result lies in [0, end). A non-positive
     * bound makes Random throw IllegalArgumentException.
     */
    public static int nextInt(int start, int end) {
        if (start > 0) {
            if (end > start) {
                return nextInt(end - start) + start;
            } else {
                return 0;
            }
        }
        return nextInt(end);
    }

    /**
     * "N" gives a value in [0, N) and "a-b" gives one in [a, b], inclusive through the +1; for
     * example "3-5" calls nextInt(3, 6). Parse or bound errors are logged and return 0, as does
     * text with more than one dash.
     */
    public static int nextInt(String s) {
        int i = 0;
        if (!DateUtil.isBlank(s)) {
            try {
                String[] ss = s.split("-");
                if (ss.length == 1) {
                    i = nextInt(Integer.parseInt(s));
                } else if (ss.length == 2) {
                    i = nextInt(Integer.parseInt(ss[0]), Integer.parseInt(ss[1])+1);
                }
            } catch (Exception e) {
                Log.v("error", "NumberUtils nextInt error! " + s);
            }
        }
        return i;
    }

    /**
     * Yields 0 to 99.
     */
    public static final int nextRate() {
        return nextInt(100);
    }

    public static int round(float v) {
        return Math.round(v);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so roundHalfUp(2, 2.675) gives 2.67,
     * because the stored value lies just below 2.675.
     */
    public static double roundHalfUp(int scale, double v) {
        BigDecimal bigDecimal = new BigDecimal(v);
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        v = bigDecimal.doubleValue();
        return v;
    }

    public static long sum(int[] arr) {
        return sum(arr, 0, arr.length - 1);
    }

    /**
     * end is inclusive and is capped at the array length; a null array sums to 0.
     */
    public static long sum(int[] arr, int start, int end) {
        long sum = 0;
        if (arr != null) {
            for (int i = start; i <= end && i < arr.length; i++) {
                sum += arr[i];
            }
        }
        return sum;
    }

    public static long sum(long[] arr) {
        long sum = 0;
        if (arr != null) {
            for (long s : arr)
                sum += s;
        }
        return sum;
    }

    /**
     * A null element throws NullPointerException when unboxed.
     */
    public static long sum(Long[] arr) {
        long sum = 0;
        if (arr != null) {
            for (long s : arr)
                sum += s;
        }
        return sum;
    }

    public static Integer[] toObject(int[] arr) {
        if (arr == null) {
            return null;
        }
        Integer[] mArr = new Integer[arr.length];
        for (int i = 0; i < mArr.length; i++) {
            mArr[i] = arr[i];
        }
        return mArr;
    }
}
