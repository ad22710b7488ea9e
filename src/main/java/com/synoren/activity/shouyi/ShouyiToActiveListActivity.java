/*
 * Shows pending-activation records in a flat ListView with a header. onCreate reads the account
 * name, adds the header, creates the account store and calls loadActivities, which sends the
 * request with ActiveListCallback. If building the request fails, an adapter over this activity is
 * still set and a toast is shown. The back text gets ActiveListResultClickListener.
 */
package com.synoren.activity.shouyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;

import java.util.ArrayList;

public class ShouyiToActiveListActivity extends Activity {

    private String activityName;
    ListView listView;
    AdDao accountStore;
    ArrayList dataList = new ArrayList();

    private void loadActivities() {
        try {
            // Entries 0, 1 and 3 of the stored record form the request; any exception here,
            // including a null or short record, goes to the catch.
            String[] userInfo = decodeCredentials(activityName);
            HttpClient2.get("http://backend.example/api?act=to_act&account="
                    + CryptoUtil.encrypt(userInfo[0]) + "&pwd=" + userInfo[1] + "&userkey="
                    + userInfo[3], true, new ActiveListCallback( ShouyiToActiveListActivity.this));
        } catch (Exception e) {
            // On failure an adapter is still attached, so the list is never left without one.
            ActiveListAdapter adapter = new ActiveListAdapter( ShouyiToActiveListActivity.this, ShouyiToActiveListActivity.this);
            listView.setAdapter(adapter);
            Toast.makeText(getApplicationContext(), "没有待激活记录", Toast.LENGTH_LONG).show();
        }
    }

    private String[] decodeCredentials(String securityCredentials) {
        return accountStore.queryUserLog(securityCredentials);

    }

    /**
     * Every request code falls into the default case, so returned results are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouyi_to_active_list_activity);
        ActivityStack.getInstance().addActivity(this);


        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            activityName = bundle.getString("name");
        }

        listView = (ListView) this.findViewById(R.id.yq_shouyi_to_act_lv);

        //加入头页面
        View toActiveListViewHeader = this.getLayoutInflater().inflate(R.layout.shouyi_to_active_list_header_item, null);
        // The header must be added before loadActivities, which may set the adapter.
        listView.addHeaderView(toActiveListViewHeader);

        // Must exist before loadActivities reads credentials through it.
        accountStore = new AdDao(3, this.getBaseContext());

        // Failures inside are caught, so the back listener below is still attached.
        loadActivities();

        TextView back = (TextView) this.findViewById(R.id.yq_back);
        back.setOnClickListener(new ActiveListResultClickListener(this));
    }

    protected void onDestroy() {

        ActivityStack.getInstance().removeActivity(this);

        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Mofang is notified of each pause and resume in step with the activity lifecycle.
        Mofang.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        Mofang.onResume(this);
    }
}
