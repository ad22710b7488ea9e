/*
 * Shows the people this user invited. onCreate registers with ActivityStack, reads the "name"
 * extra as the account and requests the list. The response goes to InviteListResponseCallback,
 * which can reach listView and inviteItems through package access.
 */
package com.synoren.activity.invite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;

import java.util.ArrayList;

public class InviteListActivity extends Activity {
    /** show invite list */
    ListView listView;

    private String account;

    AdDao dataStore;

    ArrayList<java.util.HashMap<String, Object>> inviteItems = new ArrayList<java.util.HashMap<String, Object>>();

    private void loadInviteList() {
        try {
            String[] loginRecord = dataStore.queryUserLog(account);
            // account stays null when the intent has no extras. Any exception while building the
            // request shows the "no records" toast instead.
            String requestUrl = "http://service.app.example/api?act=inv" + "&account=" + CryptoUtil.encrypt(account)
                    + "&pwd=" + loginRecord[1] + "&userkey=" + loginRecord[3];

            HttpClient2.get(requestUrl, true, new InviteListResponseCallback(this));

        } catch (Exception e) {
            Toast.makeText(this, "没有成功邀请记录", Toast.LENGTH_LONG).show();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invi_list_activity);
        // This is paired with the removal in onDestroy, so the stack holds only live instances.
        ActivityStack.getInstance().addActivity(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            account = bundle.getString("name");
        }
        listView = (ListView) findViewById(R.id.yq_invi_lv);
        TextView backView = (TextView) findViewById(R.id.yq_back);
        backView.setOnClickListener(new CloseListActivityListener(this));
        // Store 3 is the same one FragmentInvite reads account credentials from.
        dataStore = new AdDao(3, getBaseContext());
        loadInviteList();
    }

    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        Mofang.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        Mofang.onResume(this);
    }
}
