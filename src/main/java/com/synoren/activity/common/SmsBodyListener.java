package com.synoren.activity.common;

/**
 * 短信监听接口
 */
public interface SmsBodyListener {
    void onSmsBody(String body);
}
