package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment call, which would hand the order to the Alipay app: it pays
 * nothing and answers as a payment the user left (status 6001), unless a test has set {@link #paid}:
 * then it answers status 9000 with the order string and success="true", as a paid order's result.
 * It keeps the order strings it was handed for a test to read.
 */
public class PayTask {
    /** Set by a test only: the next payments answer paid. */
    public static boolean paid;
    public static final java.util.List<String> orders = new java.util.ArrayList<String>();

    public PayTask(Activity activity) {
    }

    /** The payment's result: resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once, unlike Alipay's PayTask.pay, which blocks while the Alipay payment
        // runs.
        orders.add(orderInfo);
        if (paid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}
