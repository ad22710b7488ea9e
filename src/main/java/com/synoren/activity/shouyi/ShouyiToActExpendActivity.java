/*
 * Shows pending-activation records as an expandable list. onCreate reads the account name, adds a
 * header and the back listener, then loadActivities looks up stored credentials and sends the
 * request. ToActCallback fills dataList and childList and only then creates the adapter, so both
 * lists must exist before the request and the adapter stays null until a reply arrives.
 */
package com.synoren.activity.shouyi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.synoren.activity.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能：待激活记录的可展开列表页面
 */
public class ShouyiToActExpendActivity extends Activity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    /**
     * Account name from the "name" extra; null when no extras arrive.
     */
    String actName;
    ExpandableListView listView;
    /**
     * Group rows as maps; childList holds, at the same index, that group's child values, and
     * ToActCallback adds to both for each record.
     */
    ArrayList dataList;
    ArrayList childList;
    /**
     * Null until ToActCallback assigns it.
     */
    ExpendListAdapter adapter;

    AdDao accountStore;

    private void loadActivities() {
        // Fresh lists on each call, so the callback never appends to rows from an earlier request.
        dataList = new ArrayList();
        childList = new ArrayList();
        try {
            // Entries 0, 1 and 3 of the stored record form the request, and only the account is
            // encrypted; any exception here, including a null or short record, goes to the catch.
            String[] userInfo = decodeCredentials(actName);
            HttpClient2.get("http://backend.example/api?act=to_act&account="
                    + CryptoUtil.encrypt(userInfo[0]) + "&pwd=" + userInfo[1] + "&userkey="
                    + userInfo[3], true, new ToActCallback(ShouyiToActExpendActivity.this));
        } catch (Exception e) {
            // In this path no adapter is set, so only the header stays visible.
            Toast.makeText(ShouyiToActExpendActivity.this, "没有待激活记录", Toast.LENGTH_LONG).show();
        }
    }

    private String[] decodeCredentials(String securityCredentials) {
        return accountStore.queryUserLog(securityCredentials);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {

        //选中子VIEW后的具体操作
        int param = (int) ((List) childList.get(groupPosition)).get(childPosition);
        // childList has one list per group, so the position pair picks the value that was added
        // for that record.
        Toast.makeText(ShouyiToActExpendActivity.this, param, Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.shouyi_toact_expand);
        ActivityStack.getInstance().addActivity(this);


        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            actName = bundle.getString("name");
        }

        TextView back = (TextView) this.findViewById(R.id.yq_back);
        back.setOnClickListener(new ExpendBackListener(this));

        // 获取列表控件
        listView = (ExpandableListView) this.findViewById(R.id.expandableListView);

        //加入头页面
        View toActiveListViewHeader = getLayoutInflater().inflate(R.layout.shouyi_to_active_list_header_item, null);
        // The header is added before any adapter is set; older ListView versions require that
        // order.
        listView.addHeaderView(toActiveListViewHeader);

        // Created before loadActivities, which reads credentials through it.
        accountStore = new AdDao(3, getBaseContext());

        // 获得数据
        loadActivities();
        // onGroupClick returns false, so groups keep their default expand and collapse behaviour.
        listView.setOnGroupClickListener(this);
    }

    @Override
    protected void onDestroy() {

        // Leaves the shared ActivityStack before framework teardown, pairing the add in onCreate.
        ActivityStack.getInstance().removeActivity(this);

        super.onDestroy();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

}
