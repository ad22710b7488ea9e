/*
 * Robolectric tests that send a custom push message the way the push SDK's broadcast delivers it,
 * then inspect the notification the app posts. The notification's layout must follow the device
 * maker set through ShadowBuild. Its tap intent must open SplashActivity, or LoginActivity with
 * the uri's query values as extras when the message names the login route while the app is open.
 * The login route is read from PushNotifier's own table, so the test follows that table rather
 * than a fixed uri.
 */
package com.common.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.account.LoginActivity;
import com.synoren.activity.guide.SplashActivity;
import com.synoren.lock.FullScreenWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** Custom push messages as the push SDK hands them to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The push SDK's broadcast of a custom message (its fields without braces) to this app; the notification shown. */
    private Notification push(String fields, String id) {
        // The category is the package name so that the app's receiver matches the broadcast.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, fields).putExtra(JPushInterface.EXTRA_MSG_ID, id));
        // Runs the receiver, which is dispatched on the main looper.
        ShadowLooper.idleMainLooper();
        // The message id must be recorded in openedMessages before the notification is looked at.
        assertTrue(JPushInterface.openedMessages.contains(id));
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The newest notification, which belongs to this message.
        return shown.get(shown.size() - 1);
    }

    private String tapped(Notification notification) {
        // Class name of the activity that tapping the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /** The uri of the login screen's route, read from the notifier's routes. */
    @SuppressWarnings("unchecked")
    private static String loginUri() throws ReflectiveOperationException {
        // routeMap is private and static, so reflection reads it with a null receiver.
        Field routes = PushNotifier.class.getDeclaredField("routeMap");
        routes.setAccessible(true);
        // Takes the first key that maps to LoginActivity; it throws NoSuchElementException if none
        // does.
        return ((Map<String, Class<?>>) routes.get(null)).entrySet().stream()
                .filter(route -> route.getValue() == LoginActivity.class).findFirst().get().getKey();
    }

    @Test
    public void aMessageShowsInTheMakersViewAndItsUriOpensTheLoginWithItsPage() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        Notification plain = push("\"content\":\"Double points tonight\"", "m1");
        assertEquals(R.layout.jpush_notification_huawei_view, plain.contentView.getLayoutId());
        // Inflates the RemoteViews to read the text the user would see.
        View shown = plain.contentView.apply(app, null);
        assertEquals("Double points tonight", ((TextView) shown.findViewById(R.id.tv_custom_content)).getText().toString());
        // A message without a uri opens the app from SplashActivity.
        assertEquals(SplashActivity.class.getName(), tapped(plain));

        // with the app open, the login uri opens the login screen with the message's page
        Robolectric.buildActivity(FullScreenWebViewActivity.class).setup();
        ShadowBuild.setManufacturer("Xiaomi");
        Notification login = push("\"content\":\"Sign in\",\"uri\":\"" + loginUri()
                + "?id=7&title=Welcome&url=http://www.app.example/pages/notice1.html\"", "m2");
        // A maker other than HUAWEI gets the common layout.
        assertEquals(R.layout.jpush_notification_common_view, login.contentView.getLayoutId());
        Intent opened = shadowOf(login.contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        // Each query parameter becomes a string extra. The url value keeps its own ':' and '/'
        // intact.
        assertEquals("7", opened.getStringExtra("id"));
        assertEquals("Welcome", opened.getStringExtra("title"));
        assertEquals("http://www.app.example/pages/notice1.html", opened.getStringExtra("url"));

        // any other uri opens the app from its start
        assertEquals(SplashActivity.class.getName(), tapped(push("\"content\":\"x\",\"uri\":\"app://other/?title=T\"", "m3")));
    }
}
