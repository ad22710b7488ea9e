/*
 * Tests TaskDetailActivity for a claimed task. claimed() opens a task as its list row would,
 * clicks the claim button, then pauses and resumes the page so it reloads as claimed with reward
 * points. network() sets the active connection type, since Wi-Fi and mobile lead to different
 * paths, and runDownload() takes the service intent the page started and runs DownloadService by
 * hand, because Robolectric records started services without running them. Downloads land in
 * external storage under /taskapk and are logged in TaskDao by URL, whose state and sizes are
 * checked; the last test fakes running processes and tasks so the trial timer credits two tasks.
 */
package com.synoren.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.download.DownloadService;
import com.synoren.download.FileState;
import com.synoren.download.db.TaskDao;
import com.synoren.lock.FullScreenWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import server.LiveServer;

/** A claimed task's page: the APK's download and install, and the timed trial that earns the reward. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailJobsTest {

    private static final String APK = "http://www.app.example/taskapk/reader.apk";

    @Rule
    public LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause and resume the page's lifecycle after claiming.
     */
    private ActivityController<TaskDetailActivity> page;

    @Before
    public void signIn() {
        live.signIn("13800000001");
        // External storage is marked mounted before each test so the download has somewhere to
        // write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens a task from the list (as its row does), claims it and opens its page again. */
    private TaskDetailActivity claimed(int taskId) {
        Intent intent = new Intent(app, TaskDetailActivity.class).putExtra("taskid", taskId).putExtra("status", -1);
        page = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup();
        TaskDetailActivity detail = page.get();
        // The claim button shows once the task has loaded and is gone after the claim succeeds.
        LiveServer.await(() -> detail.getTaskButton.getVisibility() == View.VISIBLE);
        detail.getTaskButton.performClick();
        LiveServer.await(() -> detail.getTaskButton.getVisibility() == View.GONE);
        // Pause and resume make the page reload; rewardPoints above 0 confirms the claimed task's
        // data arrived.
        page.pause().resume();
        LiveServer.await(() -> detail.rewardPoints > 0);
        return detail;
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available, and state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the download service for the intent the page sent, as the system would. */
    private Intent runDownload() {
        // peek leaves the intent queued, so the get on the next line returns the same one and
        // removes it.
        LiveServer.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().get();
        // Called directly with flags 0 and start id 1 after create(), the order the system would
        // use.
        service.onStartCommand(start, 0, 1);
        return start;
    }

    private static File apkFile() {
        // The external storage root plus the save_dir "/taskapk" that the service intent carries.
        return new File(Environment.getExternalStorageDirectory() + "/taskapk", "reader.apk");
    }

    @Test
    public void onWifiTheApkDownloadsWithItsProgressAndOpensTheInstaller() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        TaskDetailActivity detail = claimed(1);
        assertEquals(View.VISIBLE, detail.downloadButton.getVisibility());
        detail.downloadButton.performClick();
        Intent start = runDownload();
        assertEquals(APK, start.getStringExtra("downloadUrl"));
        assertEquals("/taskapk", start.getStringExtra("save_dir"));

        LiveServer.await(() -> detail.installButton.getVisibility() == View.VISIBLE);
        // the bar took the APK's size in KB, and gave way to the install button at the end
        assertEquals(40, detail.downloadProgressBar.getMax());
        assertEquals(View.GONE, detail.downloadProgressBar.getVisibility());
        FileState logged = new TaskDao(app).getTask(APK);
        // The log row ends in state 6 with all 40960 bytes counted.
        assertEquals(6, logged.getState());
        assertEquals(40960, logged.getCompleteSize());
        byte[] saved = Files.readAllBytes(apkFile().toPath());
        assertEquals(40960, saved.length);
        assertTrue(new String(saved, StandardCharsets.UTF_8).startsWith("Stand-in package com.example.reader\n"));

        // The finished download opens the installer by itself, an ACTION_VIEW on the file's URI
        // typed as an Android package; the install button repeats the same start.
        Intent installer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apkFile()), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        detail.installButton.performClick();
        assertEquals(Uri.fromFile(apkFile()), shadowOf(detail).getNextStartedActivity().getData());
    }

    @Test
    public void aDownloadLeftPartWayResumesWithARangeRequestWhenThePageOpens() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        TaskDetailActivity detail = claimed(1);
        // an earlier run stopped after 10000 bytes: its row in the download log and its part file
        apkFile().getParentFile().mkdirs();
        try (RandomAccessFile part = new RandomAccessFile(apkFile(), "rw")) {
            part.setLength(10000);
        }
        new TaskDao(app).insertTask(new FileState("reader.apk", APK, "/taskapk", 4, 10000, 40960, 0));

        // Resuming the page finds the unfinished row and starts the service again.
        page.pause().resume();
        runDownload();
        LiveServer.await(() -> detail.installButton.getVisibility() == View.VISIBLE);
        // The server log shows the request resumed at byte 10000.
        assertTrue(live.server.log().contains("APK reader.apk bytes=10000-40960"));
        // 9 is 10000 / 1024 truncated.
        assertEquals(9, detail.downloadProgressBar.getProgress());
        byte[] saved = Files.readAllBytes(apkFile().toPath());
        // The last byte of the first 10000 is still zero, so those bytes were kept, and the new
        // data starts at offset 10000.
        assertEquals(0, saved[9999]);
        assertTrue(new String(saved, 10000, 30960, StandardCharsets.UTF_8).contains("Stand-in package com.example.reader"));
        assertEquals(6, new TaskDao(app).getTask(APK).getState());
    }

    @Test
    public void losingWifiStopsTheDownloadAndOffWifiADownloadAsksFirst() {
        network(ConnectivityManager.TYPE_WIFI);
        TaskDetailActivity detail = claimed(1);
        detail.downloadButton.performClick();
        // This consumes the service intent; the download is then written into the log as under
        // way, state 2 at 4096 bytes.
        LiveServer.await(() -> shadowOf(app).getNextStartedService() != null);
        // the download under way
        new TaskDao(app).insertTask(new FileState("reader.apk", APK, "/taskapk", 2, 4096, 40960, 0));

        // Switching to mobile and broadcasting the connectivity change makes the page warn, and
        // the task's log row is removed.
        network(ConnectivityManager.TYPE_MOBILE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.msgtxt);
        assertEquals("已断开wifi连接，建议您连接wifi后继续下载", warning.getText().toString());
        assertNull(new TaskDao(app).getTask(APK));

        // Task 5 on mobile must ask first: no service starts until yq_task_wifi_down is clicked.
        TaskDetailActivity weather = claimed(5);
        weather.downloadButton.performClick();
        LiveServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.yq_task_wifi_msg) != null);
        TextView ask = ShadowDialog.getLatestDialog().findViewById(R.id.yq_task_wifi_msg);
        assertEquals("直接下载将消耗0.02M流量，建议您连接WIFI网络后自动免流量下载。", ask.getText().toString());
        assertNull(shadowOf(app).getNextStartedService());
        ShadowDialog.getLatestDialog().findViewById(R.id.yq_task_wifi_down).performClick();
        assertEquals("http://www.app.example/taskapk/weather.apk",
                shadowOf(app).getNextStartedService().getStringExtra("downloadUrl"));
    }

    @Test
    public void theTrialTimerReportsTheTaskAppInFrontAndThePageScreenOnTop() {
        // A package with a launcher activity, so the page can resolve and launch the task app.
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        shadowOf(app.getPackageManager()).installPackage(reader);
        ComponentName readerMain = new ComponentName("com.example.reader", "com.example.reader.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(readerMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(readerMain, launcher);

        // mode 1: the installed task app is opened and stays in the foreground
        TaskDetailActivity appTask = claimed(1);
        assertEquals(View.VISIBLE, appTask.experienceButton.getVisibility());
        // The task app's process, reported at foreground importance, is what the timer looks for
        // in mode 1.
        ActivityManager.RunningAppProcessInfo inFront = new ActivityManager.RunningAppProcessInfo(
                "com.example.reader", 4242, null);
        inFront.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(inFront));
        appTask.experienceButton.performClick();
        // The experience button launches the task app's launcher activity.
        assertEquals(readerMain, shadowOf(appTask).getNextStartedActivity().getComponent());

        // mode 2: the task page opens full screen and stays on top
        TaskDetailActivity pageTask = claimed(3);
        assertEquals("继续任务", pageTask.experienceButton.getText().toString());
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // Mode 2 looks at the top activity of the running task, here FullScreenWebViewActivity in
        // the app's own package.
        top.topActivity = new ComponentName("com.synoren.activity", FullScreenWebViewActivity.class.getName());
        shadowOf(am).setTasks(Collections.singletonList(top));
        pageTask.experienceButton.performClick();
        Intent full = shadowOf(pageTask).getNextStartedActivity();
        assertEquals(FullScreenWebViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("http://www.app.example/pages/offers.html", full.getStringExtra("url"));

        // Both trials credited: 3000 + 50 + 20 = 3070.
        LiveServer.await(() -> live.account("13800000001").usable() == 3000 + 50 + 20);
        assertTrue(live.server.log().contains("task 1 trial done by 13800000001, 50 points"));
        assertTrue(live.server.log().contains("task 3 trial done by 13800000001, 20 points"));
        // String.valueOf turns a missing toast into "null", so endsWith cannot throw.
        LiveServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("提醒您，体验时间已到。"));
    }
}
