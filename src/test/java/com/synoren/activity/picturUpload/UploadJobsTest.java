/*
 * Drives the screenshot-upload flow end to end under Robolectric against the LiveServer rule.
 * Before each test, photos() signs in, writes three small photo files under external storage and
 * registers a content provider that lists them for the media store authority.
 * uploadLinkOfClaimedTask claims task 2 on its detail page, reads the HTML that the page's WebView
 * last loaded, and replays that page's __a__.toUPA call to get the Intent that opens
 * UploadPictureActivity. Robolectric does not start activities on its own. The tests therefore
 * build each screen (sample viewer, album, folder list, gallery preview) from the Intent the
 * previous screen started, then check the screen state and the server log after sending.
 */
package com.synoren.activity.picturUpload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.task.TaskDetailActivity;
import com.synoren.util.JsObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.LiveServer;

/** A screenshot task: its page opens the upload screen, the user picks photos and sends them for review. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    /**
     * Every request the screens make goes to this rule's server, and photos() uses it to sign the
     * account in before any screen is built.
     */
    @Rule
    public LiveServer live = new LiveServer();

    /**
     * Robolectric's application, used to build Intents and to resolve the expected toast string
     * from resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's photos, as the media store lists them: two in Camera, one in Screenshots. */
    public static class DevicePhotos extends ContentProvider {
        /**
         * Each row is a file name and its folder name. The same array names the files photos()
         * writes under DCIM and feeds query(), so a row added here exists both on disk and in the
         * listing. Two Camera rows and one Screenshots row produce the Camera(2) and
         * Screenshots(1) labels checked in the folder test.
         */
        static final String[][] PHOTOS = {{"IMG_0001.jpg", "Camera"}, {"IMG_0002.jpg", "Camera"},
                {"Screenshot_1.jpg", "Screenshots"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asks for, but every row supplies
            // exactly two values, path then folder. It only fits a projection of two columns in
            // that order. The URI, selection, arguments and sort order are all ignored.
            MatrixCursor rows = new MatrixCursor(projection);
            for (String[] photo : PHOTOS) {
                // The path uses the same external storage directory and DCIM folder that photos()
                // writes into; for example, IMG_0001.jpg becomes <external>/DCIM/IMG_0001.jpg.
                rows.addRow(new Object[] {new File(Environment.getExternalStorageDirectory(), "DCIM/" + photo[0]).getPath(),
                        photo[1]});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            // The provider keeps no state, so there is nothing to set up before reporting it
            // ready.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: getType and the write methods do nothing and return null
            // or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs before each test. It signs in first, so the task page loads for that account, and marks
     * external storage as mounted before any file is written or the provider is registered.
     */
    @Before
    public void photos() throws Exception {
        live.signIn("13800000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // mkdirs returns false when DCIM already exists, and that result is ignored because the
        // folder is present either way for the writes below.
        dcim.mkdirs();
        for (String[] photo : DevicePhotos.PHOTOS) {
            try (FileOutputStream out = new FileOutputStream(new File(dcim, photo[0]))) {
                // Each file gets a short, distinct, non-empty body; for example, IMG_0001.jpg
                // holds the text "photo IMG_0001.jpg".
                out.write(("photo " + photo[0]).getBytes(StandardCharsets.UTF_8));
            }
        }
        // Registered after the files exist, so every media store query the screens make resolves
        // to DevicePhotos.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
    }

    /** Claims the screenshot task on its page and follows the page's link, which calls __a__.toUPA. */
    private Intent uploadLinkOfClaimedTask() throws Exception {
        Intent open = new Intent(app, TaskDetailActivity.class).putExtra("taskid", 2).putExtra("status", -1);
        ActivityController<TaskDetailActivity> page = Robolectric.buildActivity(TaskDetailActivity.class, open).setup();
        View claim = page.get().findViewById(R.id.btn_get_task);
        // Waiting for the claim button to show keeps the click from landing before the page has
        // loaded the task; its hiding afterwards is the sign that the claim went through.
        LiveServer.await(() -> claim.getVisibility() == View.VISIBLE);
        claim.performClick();
        LiveServer.await(() -> claim.getVisibility() == View.GONE);
        // Pausing and resuming runs the page's resume path again after the claim, before the
        // upload link is followed.
        page.pause().resume();
        return followUploadLink(page.get());
    }

    private Intent followUploadLink(Activity page) throws Exception {
        WebView web = page.findViewById(R.id.page_webview);
        // Waits until the last loaded URL carries the signed-in account. String.valueOf turns a
        // URL that is still null into the text "null", so contains simply returns false instead of
        // throwing.
        LiveServer.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("account=13800000001"));
        String html;
        // The shadow WebView only records URLs and does not fetch them, so the HTML is read
        // straight from the live server at that address.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Captures the four single-quoted arguments of the first __a__.toUPA call in the page;
        // each lazy group stops at the first closing quote that is followed by the next separator.
        Matcher link = Pattern.compile("__a__\\.toUPA\\('(.*?)','(.*?)','(.*?)','(.*?)'\\)").matcher(html);
        // Passing the page HTML as the failure message shows what was served when no link is
        // found.
        assertTrue(html, link.find());
        ((JsObject) shadowOf(web).getJavascriptInterface("__a__")).toUPA(link.group(1), link.group(2), link.group(3),
                link.group(4));
        // Calling the JavaScript interface method makes the page start an activity, and that
        // Intent is handed back so the test can build UploadPictureActivity from it.
        return shadowOf(page).getNextStartedActivity();
    }

    private static View cell(GridView grid, int i) {
        // Lets the main looper run for 100 ms so the grid lays out its children. getChildAt
        // returns null for a position that is not attached, so callers must ask for a visible
        // index.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return grid.getChildAt(i);
    }

    @Test
    public void picksPhotosLooksThemOverAndSendsThemForReview() throws Exception {
        Intent link = uploadLinkOfClaimedTask();
        UploadPictureActivity upload = Robolectric.buildActivity(UploadPictureActivity.class, link).setup().get();
        // The step title reports two sample pictures, which the grid's adapter count must match.
        LiveServer.await(() -> upload.stepName.getText().toString().equals("Welcome page(共2张)"));
        assertEquals(2, upload.stepGrid.getAdapter().getCount());

        // a sample picture opens full screen, one page each; a tap on it closes it
        upload.stepGrid.performItemClick(cell(upload.stepGrid, 1), 1, 0);
        // The viewer is built from the Intent that the click on sample 1 started. It loads both
        // samples, one view per page, and viewGroup_pre holds two children as well.
        ViewPictrueActivity sample = Robolectric.buildActivity(ViewPictrueActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        assertEquals(2, sample.pictureViews.size());
        assertEquals(2, ((android.view.ViewGroup) sample.findViewById(R.id.viewGroup_pre)).getChildCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View shown = (View) sample.pictureViews.get(1);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap on the shown picture. The
        // following second of idle lets any delayed close run before isFinishing is checked.
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 207, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 160, 207, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(sample.isFinishing());

        // the add cell opens the popup, whose photo button opens the album
        cell(upload.picGrid, 0).findViewById(R.id.item_grida_image).performClick();
        // While no photo is picked, cell 0 of picGrid is the add cell, and its inner image view
        // carries the click that shows this popup.
        assertTrue(upload.popupWindow.isShowing());
        upload.popupWindow.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get();
        GridView photos = album.findViewById(R.id.myGrid);
        // All three DevicePhotos rows are listed, across both folders.
        assertEquals(3, photos.getAdapter().getCount());
        cell(photos, 0).findViewById(R.id.toggle_button).performClick();
        cell(photos, 2).findViewById(R.id.toggle_button).performClick();
        cell(photos, 1).findViewById(R.id.toggle_button).performClick();
        TextView done = album.findViewById(R.id.ok_button);
        // Rows 0, 2 and 1 are toggled in that order. The first two are taken and the third is
        // refused, so the counter stops at 2/2 and the only_choose_num toast is the latest one.
        assertEquals("完成(2/2)", done.getText().toString());
        assertEquals(app.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());

        // the preview shows both; one is deleted there
        album.findViewById(R.id.preview).performClick();
        // The preview opens on the two picked photos; deleting the shown photo leaves one of the
        // two allowed, as its send button's counter shows.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        gallery.findViewById(R.id.gallery_del).performClick();
        assertEquals("完成(1/2)", ((TextView) gallery.findViewById(R.id.send_button)).getText().toString());
        gallery.findViewById(R.id.send_button).performClick();
        // The gallery finishes with RESULT_CODE_DONE, but results are not passed between
        // separately built activities, so the upload screen is handed that code by hand with the
        // original pick Intent.
        assertEquals(AlbumActivity.RESULT_CODE_DONE, shadowOf(gallery).getResultCode());
        shadowOf(upload).receiveResult(pick, AlbumActivity.RESULT_CODE_DONE, null);
        assertTrue(upload.uploadButton.isClickable());

        upload.uploadButton.performClick();
        // Sending has finished once a dialog containing yq_upload_ok exists. Both checks are
        // needed because there may be no dialog yet, or the latest one may be a different dialog.
        LiveServer.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.yq_upload_ok) != null);
        assertEquals("截图上传成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgtxt)).getText());
        // The log line confirms that one screenshot reached review, matching the single photo left
        // after the delete.
        assertTrue(live.server.log().contains("task 2 screenshots from 13800000001 in review: 1"));
        assertEquals(View.GONE, upload.uploadButton.getVisibility());

        // opened again, the screen shows the screenshot under review and no upload button
        UploadPictureActivity again = Robolectric.buildActivity(UploadPictureActivity.class, link).setup().get();
        // A fresh screen on the same link Intent reloads from the server: stepArrow now counts the
        // one screenshot under review, and auditUrls holds its uploaded address.
        LiveServer.await(() -> again.stepArrow.getText().toString().equals("Welcome page(共1张)"));
        assertEquals(View.GONE, again.uploadButton.getVisibility());
        assertTrue(((String) again.auditUrls.get(0)).startsWith("http://service.app.example/upload/"));
    }

    @Test
    public void theAlbumsFoldersOpenOneFolderAndNothingIsSentWithoutAPhoto() throws Exception {
        Intent link = uploadLinkOfClaimedTask();
        UploadPictureActivity upload = Robolectric.buildActivity(UploadPictureActivity.class, link).setup().get();
        // Only the step name's loading is awaited. No photo has been picked, so the click that
        // follows must leave the button clickable and send nothing.
        LiveServer.await(() -> upload.stepName.getText().length() > 0);
        upload.uploadButton.performClick();
        assertTrue(upload.uploadButton.isClickable());
        // A second of idle gives any request time to be made before the log is searched for
        // uploadimg or uploadpic calls.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(live.server.log().stream().anyMatch(l -> l.contains("uploadimg") || l.contains("uploadpic")));

        Intent album = new Intent(app, AlbumActivity.class);
        AlbumActivity all = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        // An album built without extras has a back button that leads to the folder list.
        all.findViewById(R.id.back).performClick();
        ImageFileActivity folders = Robolectric.buildActivity(ImageFileActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        GridView grid = folders.findViewById(R.id.fileGridView);
        // The folder labels carry their photo counts, taken from the two Camera rows and the one
        // Screenshots row of DevicePhotos.
        assertEquals("Camera(2)", ((TextView) cell(grid, 0).findViewById(R.id.file_name)).getText().toString());
        assertEquals("Screenshots(1)", ((TextView) cell(grid, 1).findViewById(R.id.file_name)).getText().toString());
        cell(grid, 1).performClick();
        AlbumActivity one = Robolectric.buildActivity(AlbumActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        // The folder title is cut to its first 9 characters plus an ellipsis, so Screenshots
        // becomes Screensho..., and only that folder's one photo is listed.
        assertEquals("Screensho...", ((TextView) one.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((GridView) one.findViewById(R.id.myGrid)).getAdapter().getCount());
    }
}
