/*
 * Runs the exchange form for one item. onCreate binds the views and reads the account, goodsId,
 * msgType and type extras, then sets the captcha label and the ID and name rows from them. It also
 * creates three reusable MyDialog instances and registers an SmsReceiver for incoming SMS, whose
 * listener is SmsCodeListener. Finally it calls loadExchangeInfo, which posts stored credentials
 * through Core.excn to ExchangeInfoCallback. That call arms resumeRequest, so every later onResume
 * requests the data again. The dialog helpers share one pattern: dismiss if showing, set the type
 * and text, rebuild the content, and show only when the activity is not finishing.
 */
package com.synoren.activity.shopmall;

import android.app.Activity;
import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.core.Core;
import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.common.SmsReceiver;

import java.util.HashMap;
import java.util.Map;

/** 兑换界面 */
public class GoodsExchangeActivity extends Activity {
    /** 商品ID */
    int goodsId;
    /** 用户名 */
    String account;
    /** 密码 */
    String pwd;
    /** 用户token */
    String userKey;
    /** 姓名 */
    String realName;
    /** 验证码 */
    String captchaCode;
    /** 对话 */
    MyDialog messageDialog;
    /** 对话框 */
    private MyDialog goodsDialog;
    /** 确认对话框 */
    MyDialog confirmDialog;
    /** 联网监测 */
    NetworkUtil internetUtil;
    /** 用户数据 */
    AdDao dataHelper;
    /** 短信广播 */
    private SmsReceiver smsReceiver;
    /** 语音 */
    LinearLayout voiceLayout;
    /** 提示 */
    LinearLayout tipsLayout;
    /** 编号布局 */
    LinearLayout numberLayout;
    /** 提示1 */
    TextView tipOneText;
    /** 提示2 */
    TextView tipTwoText;
    /** 验证码提示 */
    private TextView captchaTipText;
    /** 弹出框显示商品的数量 */
    String goodsNumber = "";
    /** type类型 */
    int msgType;
    /** 商品类型 */
    String goodsType;
    /** 验证码 */
    EditText captchaEdit;
    /** 名称显示 */
    TextView nameText;
    /** 数量 */
    TextView countText;
    /** 可兑换数量 */
    TextView remainText;
    /** 兑换按钮 */
    Button exchangeButton;
    /** 发送短信 */
    Button sendMsgButton;
    /** 兑换规则 */
    private TextView ruleText;
    /** 身份证 */
    EditText idNumEdit;
    /** 姓名 */
    EditText nameEdit;
    /** 分割线 */
    View lineView;
    /** 兑换周期 */
    TextView timeText;
    TextView actText;
    /** 编号文本 */
    TextView numberLabel;
    /** 编号 */
    TextView numberText;
    /** 数量 */
    private TextView numText;
    /** 身份证布局 */
    private LinearLayout idLayout;
    /** 姓名布局 */
    private LinearLayout nameLayout;
    /** 商品名称 */
    String goodsName;
    /** 商品规格 */
    String goodsSpec;
    String goodsPrice;
    String goodsUnit;
    String goodsImage;
    String phoneNumber;
    String address;
    /** 空 */
    String emptyText = "";
    /** 未知异常提示 */
    String pendingText = "未知异常，请稍候重试";
    /** 兑换成功显示的数额 */
    int amount;
    String resultMessage = "";
    private String sendCount = "0";
    String remain;
    /** 上一个抓取的短信验证码 */
    String lastCode = "";
    /** 返回时是否重新请求 */
    private boolean resumeRequest = false;
    int retCode;
    /** 倒计时秒数 */
    int countdownSeconds = 60;
    /**
     * Created when the activity object is constructed and given this activity; countdownSeconds
     * starts at 60 for it.
     */
    Handler countdownHandler = new CountdownHandler(this);

    /** 请求兑换信息 */
    private void loadExchangeInfo() {
 
        // When offline, only a toast is shown and no request is made.
        if (internetUtil.isConnectingToInternet()) {
            try {
                // The password and key come from the stored record at indexes 1 and 3, because
                // onCreate reads no pwd or userkey extra.
                String[] userInfo = getUserInfo(account);
                Map parameters = new HashMap<String, String>();
                parameters.put("account", account);
                parameters.put("pwd", userInfo[1]);
                parameters.put("userkey", userInfo[3]);
                parameters.put("goodsId", goodsId + "");
                parameters.put("count", "0");
                parameters.put("type", "3");
                parameters.put("versionCode", PhoneUtils.getVersionCode(this));
                // Any exception while building or sending the request is swallowed, and the user
                // sees nothing.
                Core.excn(this, account, parameters, new ExchangeInfoCallback(this));
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "连接网络失败,请检查你的网络!", Toast.LENGTH_SHORT)
                    .show();
           

        }
        // The flag is set even when offline. Because onCreate calls this method, the first
        // onResume after onCreate already finds it true and sends a second request.
        resumeRequest = true;
    }

    /**
     * 
     * 显示错误提示
     * 
     * @param errorCode 错误代码
     * 
     */
    private void showErrorDialog(int errorCode) {
        // An open dialog is dismissed first so that it can be reconfigured and shown again with
        // new content.
        if (messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        String errorMessage = "请求失败,请稍后重试";
        // Input and validation codes use type 2, while -9, -12, -13 and any unknown code use type
        // 3. -20 passes its own value as the type. For example, -99 keeps the generic retry
        // message with type 3.
        if (errorCode == -2) {
            messageDialog.setType(2);
            errorMessage = "发送失败,网络状态异常";
        } else if (errorCode == -3) {
            messageDialog.setType(2);
            errorMessage = "数量不能为空";
        } else if (errorCode == -4) {
            messageDialog.setType(2);
            errorMessage = "验证码不能为空";
        } else if (errorCode == -5) {
            messageDialog.setType(2);
            errorMessage = "号码不能为空";
        } else if (errorCode == -6) {
            messageDialog.setType(2);
            errorMessage = "验证码不能输入换行符";
        } else if (errorCode == -7) {
            messageDialog.setType(2);
            errorMessage = "请补充地址信息";
        } else if (errorCode == -8) {
            messageDialog.setType(2);
            errorMessage = "请补充支付宝信息";
        } else if (errorCode == -10) {
            messageDialog.setType(2);
            errorMessage = "请绑定微信账号";
        } else if (errorCode == -11) {
            messageDialog.setType(2);
            errorMessage = "商品已被抢光，补货中";
        } else if (errorCode == -9) {
            messageDialog.setType(3);
            errorMessage = "金额不足,请重新选择";
        } else if (errorCode == -12) {
            messageDialog.setType(3);
            errorMessage = "今天已兑换，请明天继续抢兑";
        } else if (errorCode == -13) {
            messageDialog.setType(3);
            errorMessage = "发送失败,请稍后重试";
        } else if (errorCode == -14) {
            messageDialog.setType(2);
            errorMessage = "连接网络失败，请检查你的网络！";
        } else if (errorCode == -15) {
            messageDialog.setType(2);
            errorMessage = "请输入6位数字的验证码！";
        }
        else if (errorCode == -20) {
            messageDialog.setType(-20);
            errorMessage = "该账户信息异常，请到官网进行申诉!www.shop.example";
        }
        else {
            messageDialog.setType(3);
        }
        // Type and text are applied before setContentView, the same order that showMessage and
        // showGoodsDialog use.
        messageDialog.setMsgText(errorMessage);
        messageDialog.setContentView();
        // Showing a dialog for an activity that is finishing can fail, so the show is skipped in
        // that case.
        if (!isFinishing()) {
            messageDialog.show();
        }
    }

    /**
     * 获取用户信息
     * 
     * @param ac - 用户帐号
     */
    private String[] getUserInfo(String ac) {
        // The array is indexed by callers: loadExchangeInfo reads entries 1 and 3.
        return dataHelper.readUserInfo(ac);
    }

    /**
     * 显示兑换成功对话框
     */
    final void showSuccessDialog() {

        // A new Dialog is created on each call, unlike the MyDialog fields, which are reused.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.success_dailog);
        TextView successContent = (TextView) dialog
                .findViewById(R.id.success_content1_dialog);
        TextView cancelButton = (TextView) dialog
                .findViewById(R.id.success_cancel_dialog);
        TextView confirmButton = (TextView) dialog
                .findViewById(R.id.success_confirm_dialog);
        // Concatenating with "" passes a String; TextView.setText(int) would treat the number as a
        // resource id.
        successContent.setText(amount + "");
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The cancel listener is given this dialog instance, and the confirm listener gets only
        // the activity.
        cancelButton.setOnClickListener(new SuccessCancelListener(this, dialog));
        confirmButton.setOnClickListener(new SuccessConfirmListener(this));

    }

    /**
     * 
     * 显示提示信息
     * 
     */
    final void showMessage(String message) {
        if (messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        // showMessage always uses type 3, whatever the message says.
        messageDialog.setType(3);
        messageDialog.setMsgText(message);
        messageDialog.setContentView();
        if (!isFinishing()) {
            messageDialog.show();
        }
    }

    /**
     * 显示商品对话框的方法
     */
    final void showGoodsDialog() {
        if (goodsDialog.isShowing()) {
            goodsDialog.dismiss();
        }
        goodsDialog.setType(9);
        // For example, goodsName "Tea", goodsSpec "500g" and a count text of "2" give
        // "Tea500g*2份". A null name or spec appears as "null".
        goodsDialog.setGoodsNameMsg(goodsName + goodsSpec + "*"
                + countText.getText() + "份");
        goodsDialog.setGoodsNumber(goodsNumber);
        goodsDialog.setContentView();
        if (!isFinishing()) {
            goodsDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_exchange_activity);
        ActivityStack.getInstance().addActivity(this);
        internetUtil = new NetworkUtil(getApplicationContext());
        dataHelper = new AdDao(3, getBaseContext());
        TextView backText = (TextView) findViewById(R.id.yq_back);
        backText.setOnClickListener(new BackClickListener(this));
        voiceLayout = (LinearLayout) findViewById(R.id.llayout_voiceRoot);
        tipsLayout = (LinearLayout) findViewById(R.id.llayout_tips);
        numberLayout = (LinearLayout) findViewById(R.id.yq_gdexnumln);
        tipOneText = (TextView) findViewById(R.id.tv_tip1);
        tipTwoText = (TextView) findViewById(R.id.tv_tip2);
        captchaTipText = (TextView) findViewById(R.id.tv_captchaTip);
        timeText = (TextView) findViewById(R.id.yq_gdextime);
        numberLabel = (TextView) findViewById(R.id.yq_numbertxt);
        nameText = (TextView) findViewById(R.id.yq_gdexname);
        countText = (TextView) findViewById(R.id.yq_gdexcount);
        remainText = (TextView) findViewById(R.id.yq_gdexremain);
        numberText = (TextView) findViewById(R.id.yq_gdexnumber);
        actText = (TextView) findViewById(R.id.yq_gdexact);
        captchaEdit = (EditText) findViewById(R.id.yq_gdexcode);
        idNumEdit = (EditText) findViewById(R.id.et_idnum);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idLayout = (LinearLayout) findViewById(R.id.ll_idnum);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        exchangeButton = (Button) findViewById(R.id.yq_gdexbutton);
        sendMsgButton = (Button) findViewById(R.id.btn_gdex_sentmsg);
        lineView = findViewById(R.id.gdex_line_sentmsg);
        ruleText = (TextView) findViewById(R.id.yq_gdrule);
        // 将文字加下划线
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        numText = (TextView) findViewById(R.id.yq_gdexnum);
        // The count starts at "0" before any data arrives, and showGoodsDialog reads this text.
        countText.setText("0");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            account = bundle.getString("account");
            goodsId = bundle.getInt("goodsId");
            msgType = bundle.getInt("msgType");
            goodsType = bundle.getString("type");
            // msgType 0 labels the field as an SMS code and 1 as a voice code; both hide
            // tipsLayout. Any other value leaves the label and the tips as they are in the layout.
            if (msgType == 0) {
                captchaTipText.setText("短信验证码");
                tipsLayout.setVisibility(View.GONE);
            } else if (msgType == 1) {
                tipsLayout.setVisibility(View.GONE);
                captchaTipText.setText("语音验证码");

            }
            // Goods types "2" and "3" reveal the ID number and name rows; for other types the rows
            // keep their layout visibility.
            if (goodsType != null
                    && (goodsType.equals("2") || goodsType.equals("3"))) {
                idLayout.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.VISIBLE);
            }

        }
        numberLayout.setVisibility(View.GONE);
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ruleText.setOnClickListener(new RuleClickListener(this));
        exchangeButton.setOnClickListener(new ExchangeClickListener(this));
        sendMsgButton.setOnClickListener(new SendMessageClickListener(this));
        // requestWindowFeature must come before a dialog's content is set, and here it does:
        // setContentView on these dialogs only happens later, inside the show helpers.
        messageDialog = new MyDialog(this, "dialog", new MessageDialogListener(this));
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goodsDialog = new MyDialog(this, "dialog", new GoodsDialogListener(this));
        goodsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog = new MyDialog(this, "dialog", new ConfirmDialogListener(this));
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        smsReceiver = new SmsReceiver();
        IntentFilter filter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE gives this receiver the highest priority this filter can set for the
        // SMS_RECEIVED broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(this.smsReceiver, filter);
        smsReceiver.setListener(new SmsCodeListener(this));
        lineView.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        // Runs only after every view, dialog and the receiver are set up, and it also arms
        // resumeRequest.
        loadExchangeInfo();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; a receiver still registered when the
        // activity is destroyed is reported as leaked.
        unregisterReceiver(this.smsReceiver);
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Mofang.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True from the first onResume onward, because onCreate's call to loadExchangeInfo has
        // already set the flag.
        if (resumeRequest) {
            loadExchangeInfo();
        }
        // Mofang.onResume here and Mofang.onPause in onPause are called as a pair on every resume
        // and pause.
        Mofang.onResume(this);

    }

}
