/*
 * A JUnit rule that gives each test a fresh replacement server and fresh app databases. before()
 * clears the app's singleton database helpers, starts the server and points hosts at it; after()
 * stops the server and clears the helpers again. Between the two, tests seed logins with signIn,
 * read server-side accounts with account and field, and wait for asynchronous replies with await
 * or with the two reply handlers, whose get() blocks on await.
 */
package server;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteOpenHelper;

import com.common.db.AdDao;
import com.common.db.AdDatabaseHelper;
import com.common.db.RecordDbHelper;
import com.common.db.UserLogDbHelper;
import com.common.util.JsonResponseHandler;
import com.synoren.util.NetworkUtils;
import com.velrelin.android.basic.MFDatabaseManager;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Starts the replacement server on a free port and points this JVM's http:// hosts at it. */
public class LiveServer extends ExternalResource {

    /**
     * Public and reassignable: a test may swap in a new server, and after() stops whichever one is
     * stored here at that point.
     */
    public ReplacementServer server;

    @Override
    protected void before() throws IOException {
        // Cleared before the server starts, so the test's first database use opens a new helper on
        // this test's files.
        forgetDatabases();
        server = ReplacementServer.start(0);
        server.pointHostsHere();
    }

    @Override
    protected void after() {
        server.stop();
        forgetDatabases();
    }

    /**
     * The app's database helpers are singletons: a test's JVM would carry one test's logins and
     * caches into the next test, whose files are new. Each test starts with none.
     */
    public static void forgetDatabases() {
        for (Class<?> helper : new Class<?>[] {AdDatabaseHelper.class, RecordDbHelper.class, UserLogDbHelper.class,
                MFDatabaseManager.class}) {
            try {
                Field instance = helper.getDeclaredField("instance");
                instance.setAccessible(true);
                // Only instances that are SQLiteOpenHelpers get closed; a null instance or another
                // type is just dropped. A class without an instance field fails the test with an
                // AssertionError.
                if (instance.get(null) instanceof SQLiteOpenHelper) {
                    ((SQLiteOpenHelper) instance.get(null)).close();
                }
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Saves a seeded account's login in the app's user log, as LoginActivity does after a login (phone, pwd, pwd, key),
     * with the session key the server holds for it.
     */
    public void signIn(String phone) {
        AccountApi.Account account = account(phone);
        // The phone must be seeded on the server: for an unknown phone, account returns null and
        // this line throws a NullPointerException.
        new AdDao(3, RuntimeEnvironment.getApplication()).insertUserLog(account.phone, account.pwd, account.pwd,
                account.userkey);
    }

    /** The server's account of a phone number (null when it has none), for a test to check. */
    public AccountApi.Account account(String phone) {
        return server.accounts.find(phone);
    }

    /** Replies come on OkHttp threads and are posted to the main looper: wait, idling it. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        // The condition is tested before any idling, so one that is already true returns at once.
        // Otherwise each round runs the posted main-looper work and sleeps 5 ms, failing after 30
        // s.
        while (!done.getAsBoolean()) {
            assertTrue("no reply in 30 s", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(5_000_000L);
        }
    }

    /** A reply to Core, as NetworkUtils hands it to the app's handlers. */
    public static class CoreReply extends NetworkUtils.JsonHandler {
        JSONObject json;
        IOException error;
        boolean done;

        @Override
        public void onSuccess(Object result) {
            json = (JSONObject) result;
            done = true;
        }

        @Override
        public void onFailure(IOException e) {
            error = e;
            done = true;
        }

        /**
         * Waits until either callback has run, then fails the test if the callback was onFailure.
         */
        public JSONObject get() {
            await(() -> done);
            assertNull(error);
            return json;
        }
    }

    /** A reply to HttpClient2, as its JsonResponseHandler hands it to the app's callbacks. */
    public static class Reply extends JsonResponseHandler {
        JSONObject json;
        IOException error;
        boolean done;

        @Override
        public void onSuccess(JSONObject response) {
            json = response;
            done = true;
        }

        @Override
        public void onError(IOException e) {
            error = e;
            done = true;
        }

        public JSONObject get() {
            await(() -> done);
            assertNull(error);
            return json;
        }
    }

    /** A profile or account field as the server holds it (e.g. "sname", "notphone"). */
    public String field(String phone, String name) {
        try {
            // The field is read without setAccessible, so it must be reachable from this package.
            // A missing name fails with an AssertionError, a non-String field throws
            // ClassCastException, and an unknown phone throws NullPointerException from the null
            // account.
            return (String) AccountApi.Account.class.getDeclaredField(name).get(server.accounts.find(phone));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
