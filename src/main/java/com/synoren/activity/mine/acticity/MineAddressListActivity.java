/*
 * Shows the signed-in user's saved addresses fetched from the mall API and opens the edit screen
 * in add mode. onCreate registers AddressListReceiver for the broadcast action
 * "mineAddressReceiver", binds the views, creates the credential store and adapter, and then loads
 * the list. loadAddressList swaps between the list and an error layout depending on connectivity,
 * and tapping the error layout retries. The reply goes to AddressListCallback together with the
 * credentials array, and onDestroy unregisters the receiver before finishing.
 */
package com.synoren.activity.mine.acticity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.synoren.activity.mine.adapter.AddressListAdapter;

import java.util.ArrayList;

public class MineAddressListActivity extends Activity implements
    View.OnClickListener {
    ListView addressListView;
    ArrayList addressList;
    BroadcastReceiver receiver = new AddressListReceiver(this);
    /**
     * Taken from the intent extra "userAddressId". It is 0 when the extra is absent.
     */
    int userAddressId;
    private TextView backTv;
    private Button addButton;
    AddressListAdapter addressAdapter;
    private String userAccount;
    AdDao userInfoHelper;
    private NetworkUtil internetUtil;
    private LinearLayout errorLayout;

    private void initViews() {
        // Comes from the static MainFragementActivity.userName and is only passed to getUserInfo,
        // which does not use it.
        userAccount = MainFragementActivity.userName;
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        addressListView = (ListView) findViewById(R.id.mine_address_lv);
        addButton = (Button) findViewById(R.id.mine_address_btn);
        backTv = (TextView) findViewById(R.id.yq_back);
        backTv.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addressListView.setOnItemClickListener(new AddressItemClickListener(this));
    }

    /**
     * 获取当前用户的账号和用户唯一标识符
     */
    private String[] getUserInfo(String userAccount) {
        // Returns the stored credential record. Index 0 (phone) and index 3 (userkey) go into the
        // list query.
        return userInfoHelper.readUserInfo(null);
    }

    /**
     * 加载收货地址列表
     */
    final void loadAddressList() {
        // A fresh NetworkUtil is built on every call, including each retry from the error layout.
        internetUtil = new NetworkUtil(MineAddressListActivity.this);
        if (internetUtil.isConnectingToInternet()) {
            addressListView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            try {
                // 获取登陆用户的详细信息
                String infos[] = getUserInfo(userAccount);
                String address = "http://mall.app.example/appapi?act=alladdress&phone=" + infos[0] + "&userkey=" + infos[3] + "&macCode=" + PhoneUtils.getUDID(this) + "&versionCode=" + PhoneUtils.getVersionCode(this);

                OkHttpUtils.getdata(address, true, new AddressListCallback(this, infos));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            addressListView.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_layout:
                loadAddressList();
                break;
            case R.id.yq_back:
                finish();
                break;
            case R.id.mine_address_btn:
                // editType "1" opens MineAddressEditActivity in add mode with a blank form.
                Intent addAddress = new Intent(
                    MineAddressListActivity.this,
                    MineAddressEditActivity.class);
                addAddress.putExtra("editType", "1");
                startActivity(addAddress);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_address);
        // add activity to the List
        ActivityStack.getInstance().addActivity(this);
        // The receiver is registered before the first load and stays registered until onDestroy,
        // so broadcasts with this action arrive for the whole life of the activity.
        registerReceiver(receiver, new IntentFilter("mineAddressReceiver"));
        // 获取选中的收货地址id
        userAddressId = getIntent().getIntExtra("userAddressId", 0);
        // initViews must come before loadAddressList, which toggles its views. userInfoHelper must
        // also exist before that call, because loadAddressList reads credentials from it.
        initViews();
        userInfoHelper = new AdDao(3, this);
        addressAdapter = new AddressListAdapter(this);
        loadAddressList();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy. This pairs with the
        // registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        // remove activity from the List
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Mofang.onExtEvent(this, 5807, "page", "", 0, null, "", "");
    }
}
