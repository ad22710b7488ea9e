package com.synoren.activity.shouyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.view.SplineChartView2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.LiveServer;

/** The older sign-in dialog (the "Me" page's): signs in once a day through Core.signin, draws the week, tells the news. */
@RunWith(RobolectricTestRunner.class)
public class ShouyiSignInDialogTest {

    @Rule
    public LiveServer live = new LiveServer();

    @Test
    public void signsInOnceADayDrawsTheWeekAndSendsNewsReceiver() {
        live.signIn("13800000001");
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        int[] news = {0};
        host.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                news[0]++;
            }
        }, new IntentFilter("newsReceiver"));

        ShouyiSignInDialog dialog = new ShouyiSignInDialog(host, "13800000001");
        dialog.show(host.getSupportFragmentManager(), "ShouyiSignInDialog");
        LiveServer.await(() -> dialog.alertDialog != null);
        assertEquals(3005, live.account("13800000001").usable());
        assertTrue(dialog.rootLayout.getChildAt(dialog.rootLayout.getChildCount() - 1) instanceof SplineChartView2);
        assertEquals("积分+5分", ((TextView) dialog.alertDialog.findViewById(R.id.textView)).getText().toString());
        dialog.dismiss();
        LiveServer.await(() -> news[0] == 1);

        ShouyiSignInDialog again = new ShouyiSignInDialog(host, "13800000001");
        again.show(host.getSupportFragmentManager(), "ShouyiSignInDialog");
        LiveServer.await(() -> again.items != null);
        assertEquals("Signed in today already; come back tomorrow.", ShadowToast.getTextOfLatestToast());
        assertTrue(again.rootLayout.getChildAt(again.rootLayout.getChildCount() - 1) instanceof SplineChartView2);
        assertEquals(3005, live.account("13800000001").usable());

        // the screen recreated (turned): the dialog comes back and asks again
        screen.recreate();
        ShouyiSignInDialog restored = (ShouyiSignInDialog) screen.get().getSupportFragmentManager().findFragmentByTag("ShouyiSignInDialog");
        LiveServer.await(() -> restored.items != null);
    }
}
