/*
 * Text view that counts down to an expiry time on the main thread. A Handler that re-posts itself
 * shows hours, minutes and seconds once a second. startCountDown sets the remaining time and
 * restarts the message chain. Once the time drops below zero, the Marker callback's markTipExpired
 * is called a single time. Detaching from the window removes pending ticks.
 */
package com.synoren.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class TimeTextView extends TextView {


    long remainingMillis;
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
    boolean running = true;
    private Marker callback;

    public void setCallBack(Marker cb) {
        callback = cb;
    }

    @SuppressLint("NewApi")
    Handler handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(android.os.Message msg) {
            // Each tick shows the current value and then subtracts 1000. So 2500 ms shows
            // 00时00分02秒, then 01秒, then 00秒, after which the value goes negative and the callback
            // fires in that same tick.
            if (running && remainingMillis>=0){
                TimeTextView.this.setText(formatDuration(remainingMillis));
                remainingMillis = remainingMillis-1000;
                sendEmptyMessageDelayed(0,1000);
            }
            if (remainingMillis<0){
                if (callback!=null){
                    callback.markTipExpired();
                    callback = null;
                }
            }

        };
    };

    public String formatDuration(long lms){
        long longSeconds = lms / 1000;
        int seconds = (int)(longSeconds % 60);
        int minutes = (int)((longSeconds / 60)%60);
        // Hours are not wrapped at 24, so 90000000 ms formats as 25时00分00秒.
        int hours = (int)(longSeconds / 3600);
        String hourTxt =hours<10? "0"+hours : hours+"";
        String minuteTxt =minutes<10? "0"+minutes : minutes+"";
        String secondTxt =seconds<10? "0"+seconds : seconds+"";
        return hourTxt +"时"+ minuteTxt +"分"+ secondTxt +"秒";
    }

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public void startCountDown(long expireTimeMilli,long nowTimeMilli){
        remainingMillis = (expireTimeMilli-nowTimeMilli);
        // A zero or negative span starts no ticks, so the text stays unchanged and the callback is
        // never called.
        if (remainingMillis>0){
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeMessages(0);
    }
}
