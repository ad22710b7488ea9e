/*
 * Drives the task centre against a live test server. Each test signs in one account, builds
 * TaskActivity, and waits until the fragments' task lists are filled from the server's replies
 * before it checks any rows. The first test covers paging, leaving out installed packages, and a
 * refresh. The second follows a row click into TaskDetailActivity, claims the task there, and then
 * reads the claimed tab. The LiveServer rule wraps each test, and its request log is how the tests
 * count list requests.
 */
package com.synoren.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.synoren.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The task centre (opened by the pages' __a__.toTSKA()): its two lists, a task's page and its claim. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Each row of a fragment's task list is a map. This casts row i to HashMap and reads its
     * "name" entry, so a row of any other type throws ClassCastException.
     */
    private static String name(List<?> rows, int i) {
        return (String) ((HashMap<?, ?>) rows.get(i)).get("name");
    }

    /**
     * Sign-in comes before the build, so the account is in place when setup() runs the activity
     * through create, start and resume.
     */
    private TaskActivity openTasks() {
        live.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class);
        return Robolectric.buildActivity(TaskActivity.class, intent).setup().get();
    }

    @Test
    public void theListPagesTheServersTasksLeavesOutInstalledAppsAndRefreshes() {
        // The package is installed through the shadow package manager before the activity opens.
        // The first page then yields 9 rows here against 10 in the next test, which installs
        // nothing.
        PackageInfo weather = new PackageInfo();
        weather.packageName = "com.example.weather";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weather);
        TaskActivity tasks = openTasks();
        Tab1Fragment tab1 = (Tab1Fragment) tasks.getSupportFragmentManager().findFragmentById(R.id.tab1);

        // page 1 has ten of the eleven tasks not claimed yet; the installed weather app is left out
        LiveServer.await(() -> tab1.taskList.size() == 9);
        assertEquals("Install and open the reader app", name(tab1.taskList, 0));
        assertEquals("Try the notes app", name(tab1.taskList, 3));
        // Runs 100 ms of queued main-thread work so the ListView has laid out its children before
        // getChildAt reads them.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Child 2 shows the first task (row 0), so the list view puts two children ahead of the
        // task rows.
        View row = tab1.listView.getChildAt(2);
        assertEquals("Install and open the reader app", ((TextView) row.findViewById(R.id.task_name)).getText());
        assertEquals("50分", ((TextView) row.findViewById(R.id.task_money2)).getText());

        // Load-more appends the next page and the size goes from 9 to 10, so only one task on that
        // page passed the filter.
        tab1.pullListener.onLoadMore();
        LiveServer.await(() -> tab1.taskList.size() == 10);
        assertEquals("Try the camera app", name(tab1.taskList, 9));
        tab1.pullListener.onLoadMore();
        tab1.pullListener.runInitSteps();
        LiveServer.await(() -> tab1.taskList.size() == 9);
        // The initial load, two load-mores and a refresh must add up to exactly three tasklist
        // requests in the log, so one of the last two calls never reaches the server.
        assertEquals(3, live.server.log().stream().filter(l -> l.contains("act=tasklist")).count());
    }

    @Test
    public void aClaimedTaskLeavesTheListAndShowsInTheClaimedTabWithItsDeadline() {
        TaskActivity tasks = openTasks();
        Tab1Fragment tab1 = (Tab1Fragment) tasks.getSupportFragmentManager().findFragmentById(R.id.tab1);
        // With nothing installed, the first page keeps all ten rows.
        LiveServer.await(() -> tab1.taskList.size() == 10);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Position 2 is the first task, and the intent it starts must carry taskid 1.
        tab1.listView.performItemClick(tab1.listView.getChildAt(2), 2, 0);

        Intent open = shadowOf(tasks).getNextStartedActivity();
        assertEquals(1, open.getIntExtra("taskid", 0));
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        // The claim button only becomes visible after the detail's server reply, so the test waits
        // for it instead of checking right after setup.
        LiveServer.await(() -> detail.getTaskButton.getVisibility() == View.VISIBLE);
        WebView web = detail.findViewById(R.id.page_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // An unclaimed task's page asks with usertaskid=0. Only the prefix is checked because more
        // query parameters follow.
        assertTrue(page, page.startsWith("http://service.example/taskapi?act=taskdetail&usertaskid=0&taskid=1&"));
        // a page that fails to load gives way to the screen's network message
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", page);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("连接网络失败,请检查你的网络!"));

        // Claiming shows the download button and hides the claim button. It also drops the task
        // from the first tab, so row 2 becomes the next task and the count falls from 10 to 9.
        detail.getTaskButton.performClick();
        LiveServer.await(() -> detail.downloadButton.getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, detail.getTaskButton.getVisibility());
        assertEquals("Try the weather app", name(tab1.taskList, 2));
        assertEquals(9, tab1.taskList.size());

        ((TabHost) tasks.findViewById(android.R.id.tabhost)).setCurrentTabByTag("tab2");
        // The tag "tab2" is made current first, and only then is the claimed-tasks fragment looked
        // up and awaited.
        Tab2Fragment tab2 = (Tab2Fragment) tasks.getSupportFragmentManager().findFragmentById(R.id.tab2);
        LiveServer.await(() -> tab2.taskList.size() == 2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // listView is read through the class, so Tab2Fragment keeps it in a static field. Child 2
        // is again the first row.
        View claimed = Tab2Fragment.listView.getChildAt(2);
        assertEquals("Install and open the reader app", ((TextView) claimed.findViewById(R.id.task_name)).getText());
        assertEquals("In progress", ((TextView) claimed.findViewById(R.id.task_btn_status)).getText());
        assertEquals("50分", ((TextView) claimed.findViewById(R.id.task_money2)).getText());
        // Only the start of the deadline text is fixed.
        assertTrue(((TextView) claimed.findViewById(R.id.task_time_val)).getText().toString().startsWith("23时59分"));

        // Child 3 is the second claimed row. Its money text is hidden, and tapping its status
        // opens a dialog that shows the reason.
        View rejected = Tab2Fragment.listView.getChildAt(3);
        assertEquals(View.GONE, rejected.findViewById(R.id.task_money2).getVisibility());
        rejected.findViewById(R.id.task_status).performClick();
        TextView reason = ShadowDialog.getLatestDialog().findViewById(R.id.task_rej_msg);
        assertEquals("The screenshot does not show the follow button.", reason.getText().toString());
    }
}
