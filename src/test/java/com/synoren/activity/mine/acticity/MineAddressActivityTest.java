package com.synoren.activity.mine.acticity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synoren.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import server.LiveServer;

/** Shipping addresses: the list (act=alladdress), adding and editing (addaddress, changeaddress), the picker. */
@RunWith(RobolectricTestRunner.class)
public class MineAddressActivityTest {

    @Rule
    public LiveServer live = new LiveServer();

    private static String row(ListView list, int i) {
        View view = list.getAdapter().getView(i, null, list);
        return ((TextView) view.findViewById(R.id.item_address_name)).getText() + " | "
                + ((TextView) view.findViewById(R.id.item_address_detail)).getText();
    }

    private static MineAddressEditActivity edit(Intent intent) {
        return Robolectric.buildActivity(MineAddressEditActivity.class, intent).setup().get();
    }

    private static String submit(MineAddressEditActivity edit) {
        edit.findViewById(R.id.sbmbtn).performClick();
        LiveServer.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.warnico) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msgtxt)).getText().toString();
    }

    @Test
    public void addsAnAddressEditsItAndSeesBothInTheListAndThePicker() {
        live.signIn("13800000001");
        MineAddressActivity page = Robolectric.buildActivity(MineAddressActivity.class).setup().get();
        ListView list = page.findViewById(R.id.mine_address_lv);
        LiveServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        page.findViewById(R.id.mine_address_btn).performClick();
        MineAddressEditActivity add = edit(shadowOf(page).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.name)).setText("Han Meimei");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.address)).setText("8 Lake Road");
        add.findViewById(R.id.areago_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yqareasucsubmit).performClick();
        String area = ((TextView) add.findViewById(R.id.area)).getText().toString();
        assertEquals("收货地址添加成功", submit(add));
        // two seconds on, the edit page closes and tells the list to reload
        LiveServer.await(() -> add.isFinishing() && list.getAdapter().getCount() == 2);
        assertEquals("Han Meimei  13900000002 | " + area.replace('-', ' ') + " 8 Lake Road", row(list, 1));

        list.getAdapter().getView(1, null, list).findViewById(R.id.item_address_edit).performClick();
        MineAddressEditActivity change = edit(shadowOf(page).getNextStartedActivity());
        EditText street = change.findViewById(R.id.address);
        LiveServer.await(() -> "8 Lake Road".equals(street.getText().toString()));
        street.setText("9 Chang'an Road");
        change.findViewById(R.id.mine_adedit_default_lly).performClick();
        assertEquals("收货地址修改成功", submit(change));
        LiveServer.await(() -> change.isFinishing() && row(list, 0).contains("9 Chang'an Road"));
        assertTrue(row(list, 0).contains("[默认] "));
        assertTrue(row(list, 1).startsWith("Li Lei"));

        // the picker marks the order's address and hands another one to the order page
        String newId = (String) ((HashMap) page.addresses.get(0)).get("useraddressid");
        Intent pick = new Intent().putExtra("userAddressId", Integer.parseInt(newId));
        MineAddressListActivity picker = Robolectric.buildActivity(MineAddressListActivity.class, pick).setup().get();
        ListView rows = picker.findViewById(R.id.mine_address_lv);
        LiveServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_address_check).getVisibility());
        int[] picked = {0};
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked[0] = intent.getIntExtra("userAddressId", 0);
            }
        }, new IntentFilter("orderAddressReceiver"));
        rows.performItemClick(null, 1, 1);
        LiveServer.await(() -> picked[0] != 0);
        assertEquals((String) ((HashMap) picker.addressList.get(1)).get("useraddressid"), String.valueOf(picked[0]));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void checksTheFormBeforeSendingAndRetriesWhenOffline() {
        live.signIn("13800000001");
        MineAddressEditActivity add = edit(new Intent().putExtra("editType", "1"));
        assertEquals("收件人不能为空", submit(add));
        ((EditText) add.findViewById(R.id.name)).setText("Han Meimei");
        ((EditText) add.findViewById(R.id.phone)).setText("12345");
        assertEquals("请填写正确的手机号码", submit(add));
        ((EditText) add.findViewById(R.id.phone)).setText("13900000002");
        ((EditText) add.findViewById(R.id.address)).setText("8 Lake Road");
        assertEquals("地区不能为空", submit(add));
        assertTrue(live.server.log().stream().noneMatch(l -> l.contains("act=addaddress")));

        // an unchanged address is not sent again
        MineAddressActivity page = Robolectric.buildActivity(MineAddressActivity.class).setup().get();
        ListView list = page.findViewById(R.id.mine_address_lv);
        LiveServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_address_edit).performClick();
        MineAddressEditActivity same = edit(shadowOf(page).getNextStartedActivity());
        LiveServer.await(() -> ((EditText) same.findViewById(R.id.name)).getText().length() > 0);
        same.findViewById(R.id.sbmbtn).performClick();
        assertTrue(live.server.log().stream().noneMatch(l -> l.contains("act=changeaddress")));

        // offline the list gives way to a retry panel
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.error_layout).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
