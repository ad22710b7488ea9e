package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.common.config.AppConstants;
import com.common.util.ApkDownloadTask;
import com.common.util.UpdateChecker;
import com.common.util.VersionInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The update check and the update's download (the install report is in StartTest, through the splash). */
@RunWith(RobolectricTestRunner.class)
public class StartApiTest {

    @Rule
    public LiveServer live = new LiveServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> messages = new ArrayList<Integer>();
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Test
    public void findsTheNewerVersionAndDownloadsItsApk() throws Exception {
        VersionInfo info = new VersionInfo();
        UpdateChecker checker = new UpdateChecker(app, info);
        checker.setResultHandler(handler);
        checker.start();
        LiveServer.await(() -> !messages.isEmpty());
        assertEquals(Integer.valueOf(-2), messages.get(0));
        assertEquals("1.1.0", info.getVersion());
        assertEquals("http://update.example/app_upd.apk", info.getUrl());

        messages.clear();
        ApkDownloadTask task = new ApkDownloadTask(app.getFilesDir().getAbsolutePath());
        task.setProgressHandler(handler);
        task.execute(new URL(info.getUrl()));
        LiveServer.await(() -> messages.contains(-5) || messages.contains(-3));
        assertTrue(messages.contains(-5));
        File apk = new File(ApkDownloadTask.isExternalStorageMounted()
                ? android.os.Environment.getExternalStorageDirectory() : app.getFilesDir(), AppConstants.UPDATE_APK_NAME);
        assertEquals("Stand-in update package, version 1.1.0.", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
