/*
 * Drives the settings screen against the LiveServer rule in one test. It signs an account in and
 * seeds a file in the cache directory. It then works through the message switch, cache clearing,
 * the four navigation rows and logout, all on one activity instance. Logout has to run last
 * because it finishes the screen and empties the user log.
 */
package com.synoren.activity.mine.acticity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.common.db.AdDao;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.mine.acticity.settingactivity.MoreAboutActivity;
import com.synoren.activity.more.MoreHelpActivityNew;
import com.synoren.activity.more.MoreLcsetActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.LiveServer;

/** The "Me" settings: message switch, cache size and clearing, the rows' screens, logout. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Clicks a row and returns the class name of the intent it started. getNextStartedActivity
     * removes that intent from the shadow's queue, so each call sees only the intent of its own
     * click.
     */
    private static String next(MineSettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void switchesMessagesClearsTheCacheOpensItsRowsAndLogsOut() throws Exception {
        live.signIn("13800000001");
        // Set to the signed-in number, which the account row's intent must carry as its "name"
        // extra further down.
        MainFragementActivity.userName = "13800000001";
        MineSettingActivity settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        File cached = new File(settings.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 300 × 1024 = 307,200 zero bytes into the cache directory.
            out.write(new byte[300 * 1024]);
        }
        // Built a second time so the screen that is checked measures a cache that already holds
        // the file.
        settings = Robolectric.buildActivity(MineSettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.mine_setting_data_tv);
        // the page's cache file and whatever HTTP replies earlier tests left
        LiveServer.await(() -> Float.parseFloat(size.getText().toString().replace("M", "")) >= 0.3f);

        // the message switch starts on and flips its record
        AdDao records = new AdDao(2, settings);
        // Record "-400000" in this AdDao holds the switch: its action is 1 before the click and 0
        // after one click on the switch image.
        assertEquals(1, records.queryRecord("-400000").getAction());
        settings.findViewById(R.id.mine_setting_message_iv).performClick();
        assertEquals(0, records.queryRecord("-400000").getAction());

        // Clearing asks for confirmation first. The label is polled until it reads "0.0M" because
        // the new size can appear after the click returns, and the seeded file must be gone by
        // then.
        settings.findViewById(R.id.mine_setting_clear_lly).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog).performClick();
        LiveServer.await(() -> "0.0M".equals(size.getText().toString()));
        assertFalse(cached.exists());

        assertEquals(MoreLcsetActivity.class.getName(), next(settings, R.id.mine_setting_lock_lly));
        assertEquals(MoreHelpActivityNew.class.getName(), next(settings, R.id.mine_setting_feedback_lly));
        assertEquals(MoreAboutActivity.class.getName(), next(settings, R.id.mine_setting_version_lly));
        // The account row's intent is read here instead of through next() because its "name" extra
        // is also checked.
        settings.findViewById(R.id.mine_setting_acount_lly).performClick();
        Intent account = shadowOf(settings).getNextStartedActivity();
        assertEquals(MineAccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("13800000001", account.getStringExtra("name"));

        // Logout also goes through a confirm dialog. Afterwards the first user-log entry is null,
        // the login screen is the next started activity and settings is finishing.
        settings.findViewById(R.id.hyh_signout_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog).performClick();
        assertNull(new AdDao(3, settings).queryUserLog(null)[0]);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
