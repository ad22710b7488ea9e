/*
 * Builds the app's main screen as a signed-in user sees it and steps between screens the way the
 * platform would. A started intent is captured from the previous activity and a new activity is
 * built from it, since Robolectric only records starts. qr reads back a QR code an image view
 * shows.
 */
package com.synoren.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.synoren.activity.MainFragementActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synoren.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LiveServer;

/** The main screen as a login leaves it (seeded account 13800000001), on its More tab. */
final class MoreTab {

    /**
     * Signs in, builds the main screen and selects the More tab.
     */
    static MainFragementActivity open(LiveServer live) {
        return moreTab(main(live));
    }

    static MainFragementActivity main(LiveServer live) {
        // The server session must exist before the screen is built, because setup starts its first
        // requests.
        live.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragementActivity.class)
                .putExtra("name", "13800000001").putExtra("ivcode", "100001");
        return Robolectric.buildActivity(MainFragementActivity.class, intent).setup().get();
    }

    /**
     * The More tab is child 3 of the tab RadioGroup; idling the looper runs the fragment switch
     * the click posts.
     */
    static MainFragementActivity moreTab(MainFragementActivity main) {
        ((RadioGroup) main.findViewById(R.id.tabhost)).getChildAt(3).performClick();
        // Without this idle the More fragment's views are not attached yet.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Clicks a view and starts the screen it asked for. */
    static <T extends Activity> T click(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return next(from, expected);
    }

    /** Starts the screen the activity asked for last. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Uses the captured intent so the new screen sees exactly the extras it was started with.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /**
     * Fails when the last start was for a different class.
     */
    static Intent started(Activity from, Class<?> expected) {
        // This call consumes the recorded start, so a second call on the same activity returns the
        // next start, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text of the QR code an image view shows, read as drawn on a white page. */
    static String qr(ImageView view) throws Exception {
        // Pixels are copied row by row with the bitmap's width as the stride, giving width times
        // height ARGB values.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // The unsigned shift isolates alpha; fully transparent pixels become opaque white, so
            // the reader sees dark modules on a white page instead of black from zero.
            pixels[i] = pixels[i] >>> 24 == 0 ? 0xffffffff : pixels[i];
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it; a
        // decoding failure throws.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
