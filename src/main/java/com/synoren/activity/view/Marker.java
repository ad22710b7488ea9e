/*
 * Single-method callback for reporting that a countdown tip has expired.
 */
package com.synoren.activity.view;

/**
 * TimeTextView的倒计时结束时通知
 */
public interface Marker {
    void markTipExpired();
}
