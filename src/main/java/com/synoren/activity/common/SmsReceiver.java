package com.synoren.activity.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 短信接收广播拦截注册
 */
public class SmsReceiver extends BroadcastReceiver {
    public final String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";

    private SmsBodyListener listener;

    public void setListener(SmsBodyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果是拦截短信
        if (intent.getAction().equals(smsReceivedAction)) {
            Object[] pdus = (Object[]) intent.getExtras().get("pdus");
            for (Object pdu : pdus) {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                // 获取发信人
                smsMessage.getDisplayOriginatingAddress();
                // 获取短信内容
                String body = smsMessage.getDisplayMessageBody();
                // 获取短信接收时的时间
                long date = smsMessage.getTimestampMillis();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date tiemDate = new Date(date);
                String time = simpleDateFormat.format(tiemDate);
                listener.onSmsBody(body);
                abortBroadcast();
            }
        }
    }
}
