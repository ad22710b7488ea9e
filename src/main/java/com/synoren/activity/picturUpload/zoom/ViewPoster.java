/*
 * Schedules a Runnable for the next frame: on SDK 16 and above it uses the animation callback,
 * otherwise a 16 ms delay, which is about one frame at 60 fps.
 */
package com.synoren.activity.picturUpload.zoom;

import android.os.Build;
import android.view.View;

public class ViewPoster {

    public static void postOnNextFrame(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16) {
            AnimationPoster.postOnAnimation(view, runnable);
        } else {
            view.postDelayed(runnable, 16);
        }
    }
}
