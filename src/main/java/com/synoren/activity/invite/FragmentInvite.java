/*
 * Screen for the invite reward. onCreate builds the invite URL from the static code in
 * MainFragementActivity, opens two AdDao stores and wires views and dialogs in initViews. It then
 * fetches invite stats from the server when online, or loads the cached "invitRecord" row
 * otherwise; a failed request falls back to the cache. shareToWeChat builds a webpage message from
 * inviteUrl and myInviteCode. Fields are package-private so the listener and callback classes in
 * this package can read and set them.
 */
package com.synoren.activity.invite;

import com.common.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synoren.activity.MainFragementActivity;
import com.synoren.activity.R;
import com.common.db.AdDao;
import com.common.db.Record;
import com.common.util.CryptoUtil;
import com.common.util.HttpClient2;
import com.common.util.NetworkUtil;
import com.common.util.ResultDialog;


/**
 * 邀请有奖.
 */
public class FragmentInvite extends Activity {

    private final String TAG = "FragmentInvite";
    String inviteeName = "";
    String myInviteCode = "";
    int inviteCount;
    int rewardPoints1 = 0;
    int rewardPoints2 = 0;
    int rewardPoints3 = 0;
    String yqMoney = "";
    /**
     * onCreate appends the invite code and a timestamp only when the code is non-empty.
     */
    String inviteUrl = "http://www.app.example/dl/dl.html?ivcode=";
    /**
     * Set to 2 when building or sending the stats request throws.
     */
    int errorState = 0;
    /**
     * Must hold a numeric string; refreshViews parses it to fill sumCountView.
     */
    String recordedInviteCode;
    ShareHelper resultDispatcher;
    private IWXAPI wxApi;
    // 获取邀请码信息
    private TextView inviteCountView;
    private TextView sumCountView;
    private TextView rule1View;
    private TextView rule2View;
    private TextView rule3View;
    private TextView yqMoneyView;
    private LinearLayout inviteCountLine;
    AdDao recordStore;
    AdDao accountStore;
    private NetworkUtil networkChecker;
    ResultDialog inviteDialog;
    /**
     * Returns arg followed by the current milliseconds, or the milliseconds alone for null, giving
     * each WeChat request a distinct transaction string.
     */
    private String appendTimestamp(String arg){
        return arg == null ? String.valueOf(System.currentTimeMillis()): arg + System.currentTimeMillis();
    }
    ResultDialog shareDialog;
    final com.tencent.tauth.IUiListener tencentListener = new ShareResultListener(this);

    /**
     * Parsing and re-stringifying normalises the count ("007" becomes "7"); a null or non-numeric
     * value throws NumberFormatException, which loadLocalRecord catches.
     */
    final void refreshViews() {
        inviteCountView.setText(inviteCount + "");
        int sum = Integer.parseInt(recordedInviteCode);
        recordedInviteCode = sum + "";
        sumCountView.setText(recordedInviteCode);
        rule1View.setText("2、好友使用有钱划累计7天，您即获得" + rewardPoints1 + "积分");
        rule2View.setText("3、好友使用有钱划累计30天，您再获得" + rewardPoints2 + "积分");
        rule3View.setText("4、好友使用有钱划累计90天，您再获得" + rewardPoints3 + "积分");
        yqMoneyView.setText(yqMoney);
    }

    private void fetchInviteRecords(int arg){
        // 0 skips the request; onCreate always passes 1.
        if(arg == 0){
            return;
        }
        try {
            String[] loginRecord = readAccount();
            // readAccount's array is read at indexes 0, 1 and 3: the account is encrypted, while
            // the password and userkey are sent as stored. A short or null array throws and falls
            // back to the cache.
            String inviteRequest = "http://service.app.example/api?act=invdt" + "&account="
                    + CryptoUtil.encrypt(loginRecord[0]) + "&pwd=" + loginRecord[1]
                    + "&type=3&userkey=" + loginRecord[3];

            HttpClient2.get(inviteRequest, true,
                    new InviteResponseCallback(this));

        } catch (Exception arg4) {
            errorState = 2;
            loadLocalRecord();
        }

    }

    final void loadLocalRecord() {
        try{
            Record record = recordStore.queryRecord("invitRecord");
            if (record != null) {
                // The record's user name holds six "#"-separated fields: count string,
                // inviteCount, three reward points and yqMoney. For example "12#3#100#200#300#5".
                String[] inviteData = record.getUserName().split("#");
                recordedInviteCode = inviteData[0];
                inviteCount = Integer.parseInt(inviteData[1]);
                rewardPoints1 = Integer.parseInt(inviteData[2]);
                rewardPoints2 = Integer.parseInt(inviteData[3]);
                rewardPoints3 = Integer.parseInt(inviteData[4]);
                yqMoney = inviteData[5];
                refreshViews();
                return;
            }
            // With no cached row both counters show 0; parse errors are only printed, leaving the
            // views as they were.
            inviteCountView.setText("0");
            sumCountView.setText("0");
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }

    private String[] readAccount() {
        return accountStore.queryUserLog(null);
    }

    public void initViews() {
        // Must run before refreshViews or loadLocalRecord, which write into these views.
        setContentView(R.layout.invi_activity);
        this.inviteCountView = ((TextView) findViewById(R.id.yq_suc_invit_count));
        this.sumCountView = ((TextView) findViewById(R.id.yq_sumCount_1));//累计好友
        this.rule1View = ((TextView) findViewById(R.id.rule1));
        this.rule2View = ((TextView) findViewById(R.id.rule2));
        this.rule3View = ((TextView) findViewById(R.id.rule3));
        this.yqMoneyView = ((TextView) findViewById(R.id.yqMony));
        this.inviteCountLine = ((LinearLayout) findViewById(R.id.invit_count_line));

        LinearLayout inviteListView = (LinearLayout) findViewById(R.id.invite_list);
        inviteListView.setOnClickListener(new InviteClickListener(this));
        this.inviteCountLine.setOnClickListener(new OpenInviteListListener(this));
        ((Button) findViewById(R.id.btn_invi)).setOnClickListener(new ShareInviteClickListener(this));
        // Both dialogs are created once here and reused by the click listeners.
        this.inviteDialog = new ResultDialog(this, "dialog", new NoOpResultCallback(this));
        this.inviteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.shareDialog = new ResultDialog(this, "dialog", new ShareMenuCallback(this));
        this.shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        (findViewById(R.id.btn_copy)).setOnClickListener(new CopyInviteCodeListener(this));
        (findViewById(R.id.yq_back)).setOnClickListener(new CloseClickListener(this));
    }

    public void shareToWeChat(int arg) {
        // The API is created and registered lazily, once per activity instance.
        if (this.wxApi == null) {
            this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        if (!this.wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            WXWebpageObject webObj = new WXWebpageObject();
            webObj.webpageUrl = this.inviteUrl;
            WXMediaMessage msg = new WXMediaMessage(webObj);
            if (arg == 0) {
                msg.title = "有钱划锁屏app邀请您加入!解锁白赚话费!";
            } else {
                msg.title = "有钱划锁屏app邀请您加入!解锁就能赚话费,我的邀请码：" + this.myInviteCode;
            }

            msg.description = "解锁就能赚钱！我的邀请码：" + this.myInviteCode + ",注册时记得填上哦,快来一起划钱吧!";
            Bitmap paramShareIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.yq_ic_launcher);
            // If the icon fails to decode, the message is still sent, only without a thumbnail.
            if (paramShareIcon == null) {
                Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
            } else {
                msg.setThumbImage(paramShareIcon);
            }
            com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req localReq = new com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req();
            localReq.transaction = appendTimestamp("appdata");
            localReq.message = msg;
            // In the WeChat SDK scene 0 sends to a chat and scene 1 to Moments, so arg 0 pairs the
            // chat scene with the short title.
            localReq.scene = arg == 0 ? 0 : 1;
            this.wxApi.sendReq(localReq);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the static ShareHelper.tencent, which must already exist.
        ShareHelper.tencent.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inviteeName = MainFragementActivity.userName;
        myInviteCode = MainFragementActivity.inviteCode;
        if (!StringUtils.isEmpty(this.myInviteCode)) {
            // The timestamp is appended on each creation, so the shared URL differs per visit.
            this.inviteUrl += this.myInviteCode + "&t=" + System.currentTimeMillis();
        }
        recordStore = new AdDao(2, this);
        accountStore = new AdDao(3, this);
        networkChecker = new NetworkUtil(this);
        initViews();
        if (networkChecker.isNetworkConnected()) {
            fetchInviteRecords(1);
        } else {
            Toast.makeText(this, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT).show();
            loadLocalRecord();
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }
}
