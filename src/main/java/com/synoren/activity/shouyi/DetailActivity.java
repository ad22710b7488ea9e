/*
 * Shows the user's earnings detail page. It looks up stored credentials for the name passed in the
 * intent, shows a loading dialog and requests detail data from today through tomorrow, handing the
 * reply to ScoreLoadCallback together with this activity. The back text simply finishes, while the
 * back key returns the user name with a result code. The activity registers with the shared
 * ActivityStack and reports pause and resume to Mofang.
 */
package com.synoren.activity.shouyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.CryptoUtil;
import com.common.util.DateUtil;
import com.common.util.HttpClient2;
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.view.SplineChartView;

import java.util.Date;

//收益详情页面
public class DetailActivity extends Activity {

    private String tag = "DetailActivity";
    private double todayAmount = 0.00;
    private double weekAmount = 0.00;
    private double monthAmount = 0.00;
    private double lastAmount = 0.00;

    private double incomeAmount = 0.00;
    private double balanceAmount = 0.00;

    private String rateText = "0.0";
    /**
     * Default used when no extras arrive. If extras do arrive, getString may replace it with null,
     * which skips the whole load in onCreate.
     */
    String userName = "亲";
    /**
     * Replaced by the "invicode" extra whenever extras are present.
     */
    private String inviteCode = "5555";

    int stateA = 0;
    int stateB = 0;

    // 今日赚取
    TextView todayMoney;
    // 总收益
    TextView leftMoney;
    // 可提金额
    TextView rightMoney;

    ResultDialog loadingDialog;

    // 邀请奖励
    TextView inviteMoney;

    // 在线赚取
    TextView onlineMoney;

    // 活动赚取
    TextView activityMoney;

    // 下载赚取
    TextView downloadMoney;

    TextView rateView;

    SplineChartView chartView;
    AdDao accountStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_activity);
        // Must exist before queryUserLog is called below.
        accountStore = new AdDao(3, getBaseContext());
        // Registered here and removed in onDestroy, so the two calls must stay paired.
        ActivityStack.getInstance().addActivity(this);
        todayMoney = (TextView) findViewById(R.id.tmony);
        leftMoney = (TextView) findViewById(R.id.lmony);
        rightMoney = (TextView) findViewById(R.id.rmony);
        inviteMoney = (TextView) findViewById(R.id.ivmony);
        onlineMoney = (TextView) findViewById(R.id.olmony);
        activityMoney = (TextView) findViewById(R.id.huodongmony);
        downloadMoney = (TextView) findViewById(R.id.downloadshouyi);
        rateView = (TextView) findViewById(R.id.trate);
        Bundle bundle = this.getIntent().getExtras();

        // 从哪里来
        if (bundle != null) {
            inviteCode = bundle.getString("invicode");
            userName = bundle.getString("name");
            if (userName != null && !userName.equals("")) {
            }
        }
        TextView back = (TextView) this.findViewById(R.id.yq_back);
        back.setOnClickListener(new FinishClickListener(this));
        // 绘图
        chartView = (SplineChartView) this.findViewById(R.id.machart);
        chartView.setEnabled(false);

        // The dialog is built even without a user name, but it is shown only when a lookup
        // happens.
        loadingDialog = new ResultDialog(this, "dialog",
                new DetailNoopCallback(this));
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a user name nothing is requested and the invite button gets no listener.
        if (userName != null) {
            // The result is indexed inside the try below, so a null or too-short array is caught
            // there and only closes the dialog.
            String[] userInfo = accountStore.queryUserLog(userName);
            try {
                loadingDialog.setMessage("正在加载");
                loadingDialog.setType(1);
                loadingDialog.setupView();
                loadingDialog.show();
                // The range starts at today's formatted date and ends one day ahead in yyyy-MM-dd;
                // only the account field goes through CryptoUtil.encrypt.
                HttpClient2.get("http://backend.example/api?act=detail&account="
                        + CryptoUtil.encrypt(userInfo[0]) + "&pwd="
                        + userInfo[1] + "&userkey=" + userInfo[3] + "&bg="
                        + DateUtil.formatDate(new Date()) + "&ed="
                        + DateUtil.formatDateWithPattern(DateUtil.getDateOffset(1), "yyyy-MM-dd"),
                        true, new ScoreLoadCallback(DetailActivity.this));
            } catch (Exception e) {
                // Any failure while building or sending the request closes the loading dialog so
                // it does not stay on screen.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
            Button mButton = (Button) findViewById(R.id.btn_invi);
            mButton.setOnClickListener(new InviteClickListener(this));
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);

    }

    /**
     * On back, this hands the caller the user name and a go value of "3" under result code 1, then
     * finishes. It returns false for every key, back included.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            {
                Intent intent;
                intent = new Intent();
                intent.putExtra("name", userName);
                intent.putExtra("go", "3");
                // 设置返回码
                setResult(1, intent);
                finish();
            }

        }
        return false;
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
