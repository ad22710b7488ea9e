/*
 * Drives the More tab's settings screens end to end against a LiveServer rule, building each
 * screen from the intent the previous one started through MoreTab. The first test checks that the
 * lock switches persist as AdDao records, which a reopened screen reads back. It then walks the
 * setup guide to its result and checks the URL each high-level button opens. The other two tests
 * cover the update check: a newer version is offered, can be skipped until asked for again, and
 * downloads into the installer; an installed latest version gets a prompt instead.
 */
package com.synoren.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.config.AppConstants;
import com.common.db.AdDao;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.common.ApkInstallActivity;
import com.synoren.activity.common.MoreWebViewActivity;
import com.synoren.activity.guide.GuideSettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The More tab's settings: lock settings with their guide and high-level pages, about and self-update. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsTest {

    /**
     * A fresh rule per test, so account state and anything bought or skipped does not carry over
     * between tests.
     */
    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Reads the resource id the ImageView's drawable was created from, so a switch's state is
     * compared as a mipmap id rather than as pixels.
     */
    private static int shown(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * One flow through the lock settings: switch states and their stored records, the guide, then
     * the high-level pages.
     */
    @Test
    public void lockSettingsKeepTheSwitchesAndOpenTheGuideAndTheHighLevelPages() {
        MainFragementActivity main = MoreTab.open(live);
        MoreLcsetActivity lcset = MoreTab.click(main, R.id.lcset_line, MoreLcsetActivity.class);
        // The first switch starts on for the seeded account.
        assertEquals(R.mipmap.yq_on_btn, shown(lcset, R.id.yq_openmsg_btn));
        lcset.findViewById(R.id.yq_openmsg_btn).performClick();
        assertEquals(R.mipmap.yq_off_btn, shown(lcset, R.id.yq_openmsg_btn));
        // Records are read straight from the store the screen writes, so the test sees what a
        // later start will load.
        AdDao records = new AdDao(2, lcset);
        // After the click, record "-200000" holds action 0, the switch just turned off; "-300000"
        // is still 1.
        assertEquals(0, records.queryRecord("-200000").getAction());
        assertEquals(1, records.queryRecord("-300000").getAction());

        // A second screen for the same account must take its switch images from the stored
        // records, not from the first screen.
        Intent again = new Intent(lcset, MoreLcsetActivity.class).putExtra("name", "13800000001");
        MoreLcsetActivity reopened = Robolectric.buildActivity(MoreLcsetActivity.class, again).setup().get();
        assertEquals(R.mipmap.yq_off_btn, shown(reopened, R.id.yq_openmsg_btn));
        // Turning the second switch off changes only record "-300000", from 1 to 0.
        reopened.findViewById(R.id.yq_openmsgzhendong_btn).performClick();
        assertEquals(R.mipmap.yq_off_btn, shown(reopened, R.id.yq_openmsgzhendong_btn));
        assertEquals(0, records.queryRecord("-300000").getAction());

        // the guide: none for a maker without pages; the maker's four pages; the last page's start returns the result
        reopened.findViewById(R.id.lcset_line_setting).performClick();
        // With no manufacturer set, the click starts nothing.
        assertNull(shadowOf(reopened).getNextStartedActivity());
        // With a manufacturer the guide has pages for, the same click starts the guide.
        ShadowBuild.setManufacturer("Xiaomi");
        GuideSettingActivity guide = MoreTab.click(reopened, R.id.lcset_line_setting, GuideSettingActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps straight to the last of the four pages, then idles the looper so the pager lays
        // out that page.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        // The pager keeps neighbouring pages as children too, so the child index is not the page
        // index; only the visible start button is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View start = pager.getChildAt(i).findViewById(R.id.iv_start);
            if (start.getVisibility() == View.VISIBLE) {
                start.performClick();
            }
        }
        // Finishing with result code 1 and the "lchgset" extra is how the guide reports back to
        // the screen that started it.
        assertTrue(guide.isFinishing());
        assertEquals(1, shadowOf(guide).getResultCode());
        assertTrue(shadowOf(guide).getResultIntent().hasExtra("lchgset"));

        MoreHighSetActivity high = MoreTab.click(reopened, R.id.yq_more_high_setting_btn, MoreHighSetActivity.class);
        // The buttons and pages arrays are read in pairs: button i must open pages[i].
        int[] buttons = {R.id.yq_more_mi, R.id.yq_more_mz, R.id.yq_more_hw, R.id.yq_more_bbg, R.id.yq_more_oppo,
                R.id.yq_more_lianxiang};
        String[] pages = {AppConstants.XIAOMI_URL, AppConstants.MEIZU_URL, AppConstants.HUAWEI_URL,
                AppConstants.VERSION_URL, AppConstants.OPPO_URL, AppConstants.ACER_URL};
        for (int i = 0; i < buttons.length; i++) {
            high.findViewById(buttons[i]).performClick();
            assertEquals(pages[i], MoreTab.started(high, MoreWebViewActivity.class).getStringExtra("url"));
        }
    }
    /**
     * Waits until the latest alert dialog is a different object from the one passed in, so a stale
     * dialog is never taken for a new offer; null waits for the first.
     */
    private static AlertDialog offered(AlertDialog before) {
        LiveServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("最新版本:1.1.0", ((TextView) offer.findViewById(R.id.updatevs)).getText().toString());
        return offer;
    }

    /**
     * Runs the whole update path over two app starts: offer, skip, silent start, manual check,
     * download, install.
     */
    @Test
    public void aNewerVersionIsOfferedUntilSkippedAndItsApkGoesToTheInstaller() throws Exception {
        // Mounted storage is set before the main screen starts its update check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainFragementActivity main = MoreTab.main(live);
        // The first start offers 1.1.0; upcle dismisses the offer without updating.
        offered(null).findViewById(R.id.upcle).performClick();
        // The skipped version is kept as the user name of record "-1000".
        assertEquals("1.1.0", new AdDao(2, main).queryRecord("-1000").getUserName());

        // skipped: the next start only marks the More tab
        AlertDialog skipped = ShadowAlertDialog.getLatestAlertDialog();
        // A second start sees the skipped version: it only shows the More tab's marker.
        MainFragementActivity next = MoreTab.main(live);
        LiveServer.await(() -> next.findViewById(R.id.moreTabNotify).getVisibility() == View.VISIBLE);
        // The same dialog object proves no new offer was made.
        assertSame(skipped, ShadowAlertDialog.getLatestAlertDialog());

        // The About row still marks the newer version with its red dot.
        MoreAboutActivity about = MoreTab.click(MoreTab.moreTab(next), R.id.about_line, MoreAboutActivity.class);
        assertEquals(View.VISIBLE, about.findViewById(R.id.yq_red_dot2).getVisibility());
        about.findViewById(R.id.checkVersionLinearLayout).performClick();
        // A manual check offers the skipped version again; upgo starts the download.
        offered(skipped).findViewById(R.id.upgo).performClick();
        // The installer start is posted once the download finishes, so the test waits for it
        // before reading it.
        LiveServer.await(() -> shadowOf(about).peekNextStartedActivity() != null);
        MoreTab.started(about, ApkInstallActivity.class);
        // Advancing the main looper 300 ms lets the last progress update reach the notification
        // with id 5555.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        NotificationManager notices = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        // Applying the notification's RemoteViews inflates the progress layout so its percent text
        // can be read.
        View progress = shadowOf(notices).getNotification(5555).contentView.apply(about, null);
        assertEquals("100%", ((TextView) progress.findViewById(R.id.notificationPercent)).getText().toString());

        // A freshly started installer starts ACTION_VIEW on the downloaded file with the APK MIME
        // type.
        ApkInstallActivity installer = Robolectric.buildActivity(ApkInstallActivity.class).setup().get();
        Intent install = shadowOf(installer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file's bytes must be the package the server served.
        assertEquals("Stand-in update package, version 1.1.0.",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        // Handing the file to the installer removes the progress notification.
        assertNull(shadowOf(notices).getNotification(5555));
    }
    /**
     * No offer when the installed version equals the server's latest.
     */
    @Test
    public void theInstalledVersionIsTheLatestAndTheAboutRowOpensItsPage() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the package's version name to 1.1.0 makes the server's latest equal to what is
        // installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        // versionNew 0 starts the About page without the red dot.
        Intent intent = new Intent(app, MoreAboutActivity.class).putExtra("name", "13800000001").putExtra("versionNew", 0);
        MoreAboutActivity about = Robolectric.buildActivity(MoreAboutActivity.class, intent).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.yq_red_dot2).getVisibility());
        about.findViewById(R.id.checkVersionLinearLayout).performClick();
        // The check ends in the page's own promptDialog rather than an update offer, so the test
        // waits for that object.
        LiveServer.await(() -> ShadowDialog.getLatestDialog() == about.promptDialog);
        assertEquals("当前已是最新版本", ((TextView) about.promptDialog.findViewById(R.id.msgtxt)).getText().toString());

        about.findViewById(R.id.aboutYouqianhuaLinearLayout).performClick();
        // The About row opens its web page with ABOUT_URL.
        assertEquals(AppConstants.ABOUT_URL, MoreTab.started(about, MoreWebViewActivity.class).getStringExtra("url"));
    }
}
