/*
 * Drives the invite flow end to end against the test server: an SMS-code login leads through the
 * main screen to the invite page, whose counts, clipboard copy and share rows are then checked.
 * Other tests open the invited-friends list directly after signing in on the server, and fill an
 * in-memory contacts provider so the SMS invite screen has contacts to list and send to. Helpers
 * pass screens along by reading the intent each screen starts and building the target activity
 * from it, so each call consumes one started intent. The WeChat installed flag is static and is
 * cleared after every test.
 */
package com.synoren.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.CryptoUtil;
import com.common.util.ResultDialog;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.LiveServer;

/** The invite page, its list of invited friends and the SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    @Rule
    public LiveServer live = new LiveServer();

    /**
     * wxAppInstalled is static, so a test that sets it would leak into the next one without this
     * reset.
     */
    @After
    public void noWeChat() {
        WXAPIFactory.wxAppInstalled = false;
    }

    /**
     * Waits until `from` has started an activity, checks that it is the expected class, and builds
     * that activity from the very intent, so the extras the app put in reach the new screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        // A lambda cannot assign a local variable, so the one-slot array carries the polled intent
        // out of the condition.
        LiveServer.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Logs in with an SMS code on the login screen, then opens the invite row of the More tab. */
    private FragmentInvite invitePage(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_Num)).setText(phone);
        // Asking for a code makes the server record one for this phone; the wait below reads it
        // back instead of guessing it.
        login.findViewById(R.id.btn_sentmsg).performClick();
        LiveServer.await(() -> live.server.lastCode(phone) != null);
        ((EditText) login.findViewById(R.id.sentmsg)).setText(live.server.lastCode(phone));
        login.findViewById(R.id.btn_Login).performClick();
        // Logging in starts the main screen; next() also checks that it is MainFragementActivity
        // that opened.
        MainFragementActivity main = next(login, MainFragementActivity.class);
        ((android.widget.RadioGroup) main.findViewById(R.id.tabhost)).getChildAt(3).performClick();
        // Lets the tab switch run on the main looper so the invite row exists before it is
        // clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.invite_fragment).performClick();
        return next(main, FragmentInvite.class);
    }

    /**
     * Reads a TextView's current text; the awaits use it to poll until a server answer has been
     * shown.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the share menu and picks one of its rows. */
    private static void share(FragmentInvite page, int row) {
        // Each call opens a fresh share dialog; ShadowDialog.getLatestDialog() then returns that
        // dialog, not an earlier one.
        page.findViewById(R.id.btn_invi).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
    }

    @Test
    public void theInvitePageCountsTheFriendsAndSharesTheInviteLink() {
        FragmentInvite page = invitePage("13800000001");
        // two friends used the code: one active 35 days (5 + 10 points), one 3 days (none yet)
        LiveServer.await(() -> "2".equals(text(page, R.id.yq_suc_invit_count)));
        // 15 is the 5 + 10 points of the older friend; the 3-day friend adds nothing.
        assertEquals("15", text(page, R.id.yq_sumCount_1));
        assertEquals("35", text(page, R.id.yqMony));

        page.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare invite code on the clipboard, the same code the share
        // links carry.
        assertEquals("100001", clipboard.getText().toString());

        // Without this flag the WeChat rows would not reach the SDK, and sentRequests would stay
        // empty.
        WXAPIFactory.wxAppInstalled = true;
        share(page, R.id.yq_sharemsg2);
        // sentRequests keeps every request, so the last one is the request this tap sent.
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        assertEquals(1, moments.scene);
        assertTrue(((WXWebpageObject) moments.message.mediaObject).webpageUrl.contains("ivcode=100001"));
        share(page, R.id.yq_sharemsg3);
        assertTrue(QQShare.sharedParams.get(QQShare.sharedParams.size() - 1).getString("targetUrl").contains("ivcode=100001"));
        share(page, R.id.yq_sharemsg6);
        // This row shows a dialog whose msgtxt holds just the code.
        assertEquals("100001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgtxt)).getText().toString());
        share(page, R.id.yq_sharemsg5);
        // This row starts MsgInviteActivity, and the code must arrive in its inviteCode field.
        assertEquals("100001", next(page, MsgInviteActivity.class).inviteCode);
    }

    @Test
    public void offlineThePageShowsTheLastCountsItGot() {
        FragmentInvite online = invitePage("13800000001");
        LiveServer.await(() -> "2".equals(text(online, R.id.yq_suc_invit_count)));

        ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the new page cannot reach the server, so the 2 and 15 it shows
        // can only come from the counts the online page received.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FragmentInvite offline = Robolectric.buildActivity(FragmentInvite.class).setup().get();
        assertEquals("2", text(offline, R.id.yq_suc_invit_count));
        assertEquals("15", text(offline, R.id.yq_sumCount_1));
    }

    @Test
    public void theInviteListShowsEachFriend() {
        // Signs in on the server side only, skipping the login screen the first test walks
        // through.
        live.signIn("13800000001");
        Intent intent = new Intent().putExtra("name", "13800000001");
        InviteListActivity list = Robolectric.buildActivity(InviteListActivity.class, intent).setup().get();
        // The adapter appears only after the server answers, so its presence is checked before its
        // count.
        LiveServer.await(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 2);
        // The ListView is never laid out in a test, so populateItems creates the rows getChildAt
        // needs.
        shadowOf(list.listView).populateItems();
        String row = allText(list.listView.getChildAt(0));
        assertTrue(row, row.contains("13800000002") && row.contains("35") && row.contains("2024-05-02 09:30"));
    }

    /** The phone's contacts, as the contacts provider answers MsgInviteActivity's queries. */
    public static class Contacts extends android.content.ContentProvider {
        /**
         * Created in onCreate; every query and insert goes to its single table.
         */
        private android.database.sqlite.SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null factory gives an in-memory database, so each test starts with no contacts.
            db = android.database.sqlite.SQLiteDatabase.create(null);
            // The columns are the ones MsgInviteActivity projects and sorts by; a missing column
            // would make its query fail.
            db.execSQL("create table phones (display_name text, data1 text, photo_id integer, contact_id integer, sort_key text)");
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored, so every contacts URI the activity asks for reads this one
            // table.
            return db.query("phones", projection, selection, args, null, null, order);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, ContentValues values) {
            // The URI passed in is returned unchanged rather than a URI for the new row.
            db.insert("phones", null, values);
            return uri;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            // Nothing is ever deleted or updated; both report zero rows touched.
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Inserts through the app's content resolver, so the row reaches the provider registered for
     * the contacts authority; the provider must be set up before the first call.
     */
    private static void addContact(int id, String name, String sortKey, String phone) {
        ContentValues row = new ContentValues();
        row.put("contact_id", id);
        row.put("display_name", name);
        row.put("sort_key", sortKey);
        row.put("data1", phone);
        row.put("photo_id", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
    }

    @Test
    public void anSmsInviteGoesToThePickedContactsSortedByTheirInitial() {
        // Registers the provider under ContactsContract.AUTHORITY before any contact is added or
        // the activity queries.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        addContact(1, "张三", "ZHANG SAN", "13900000011");
        addContact(2, "李四", "LI SI", "13900000012");
        addContact(3, "王五", "WANG WU", "13900000013");
        Intent intent = new Intent().putExtra("name", "13800000001").putExtra("ivcode", "100001").putExtra("invitTl", "35");
        MsgInviteActivity sms = Robolectric.buildActivity(MsgInviteActivity.class, intent).setup().get();
        ListView list = sms.findViewById(R.id.listView1);
        shadowOf(list).populateItems();
        // Sort keys LI, WANG and ZHANG put Li Si first, Wang Wu second and Zhang San at index 2;
        // each row begins with its initial letter, and trim drops allText's trailing space.
        assertEquals("L 李四 13900000012", allText(list.getChildAt(0)).trim());
        assertEquals("W 王五 13900000013", allText(list.getChildAt(1)).trim());

        // With no contact checked, submitting shows no dialog.
        sms.findViewById(R.id.subm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        ((android.widget.CheckBox) list.getChildAt(0).findViewById(2)).setChecked(true);
        ((android.widget.CheckBox) list.getChildAt(2).findViewById(1)).setChecked(true);
        sms.findViewById(R.id.subm).performClick();
        // Confirming in the dialog's ivgo view is what starts the SMS intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivgo).performClick();
        Intent send = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // Both picked numbers go into one smsto URI, joined by semicolons.
        assertEquals("smsto:13900000011;13900000012", send.getDataString());
        assertTrue(send.getStringExtra("sms_body").contains("100001"));
    }

    /**
     * Flattens a row to the text of every TextView in it, each followed by a space, so the tests
     * can match with contains(); a CheckBox is a TextView, so its text is included, and any other
     * leaf view adds nothing.
     */
    private static String allText(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
