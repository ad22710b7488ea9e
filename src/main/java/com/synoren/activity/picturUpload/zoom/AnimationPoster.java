/*
 * Runs a Runnable on the view's next animation frame via View.postOnAnimation; ViewPoster calls it
 * only on SDK 16 and above.
 */
package com.synoren.activity.picturUpload.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AnimationPoster {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
