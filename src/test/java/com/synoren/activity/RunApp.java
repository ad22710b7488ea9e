/*
 * Starts the app from its manifest launcher intent under Robolectric with the replacement server
 * running. It then follows each activity the previous one asks for, up to ten screens. For every
 * screen it prints the visible texts and writes a PNG. At the end it prints the server's request
 * log.
 */
package com.synoren.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import server.LiveServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The run example (README): the replacement server with the app's hosts pointed at it, then the
 * app started from the manifest's launcher. Robolectric does the host's part: it starts each
 * activity the app asks for, prints what the screen shows and saves a screenshot under
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Rule
    public LiveServer live = new LiveServer();

    @Test
    public void run() throws Exception {
        // With frames paused, endless animations advance only when the clock is idled, so idling
        // cannot spin forever.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Null when the manifest has no launcher activity, and then the loop never runs.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cap of ten ends a chain of screens that keep starting one another.
        for (int n = 1; intent != null && n <= 10; n++) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Two seconds of simulated time let timers, posted work and frames run before the
            // screen is read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collectText(root, text);
            System.out.println("== screen " + n + ": " + screen.getName() + "\n" + text);
            File png = new File(dir, n + "-" + screen.getSimpleName() + ".png");
            // At least 1×1, because createBitmap rejects a width or height of zero, which an
            // unlaid-out view would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + png.getPath());
            // Returns and consumes the next started intent, or null, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("== the app asks for no further screen; the server's log:");
        for (String line : live.server.log()) {
            System.out.println("   " + line);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // Skips invisible and gone views together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("   [").append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
