/*
 * Screen where the user redeems one goods item: it reads account, goods id, captcha mode and goods
 * type from the launching intent, shows the matching input rows, and asks the server for the
 * exchange info through Core.excn. Taps, server replies, incoming SMS and dialog buttons are
 * delegated to separate listener, handler and callback classes that are each given this activity.
 * Three ResultDialog instances share the output: errorDialog for failures, confirmDialog for both
 * the confirmation and the success message, and noticeDialog. The SMS receiver is registered in
 * onCreate and must be unregistered in onDestroy.
 */
package com.synoren.activity.goods;

import com.common.util.StringUtils;
import android.app.Activity;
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
import com.common.util.ResultDialog;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.common.SmsReceiver;


import java.util.HashMap;
import java.util.Map;

public class GoodsExchangeActivity extends Activity
{

    int msgType, goodsId, unusedCount;
    String account;
    private String type;

    TextView                 numberTxt , exchangeNameText, countText, remainText,
            numberText, timeText, actText, tip1Text, tip2Text;
    private TextView ruleText, numText, captchaTipText;
    Button                   exchangeButton, sendMsgButton;
    EditText                 codeEdit, nameEdit, idNumEdit;
    
    NetworkUtil      networkChecker;

    LinearLayout tipsLayout,voiceRootLayout,exchangeNumLayout;
    private LinearLayout nameLayout, idNumLayout;
    View sentLine;

    private SmsReceiver smsReceiver;
    
    /**
     * detailText feeds the arrival date line of the confirmation dialog and starts as an empty
     * string, not null.
     */
    String detailText = "", unknownErrorMsg = "未知异常，请稍候重试";
    ResultDialog errorDialog, noticeDialog;
    private ResultDialog confirmDialog;
    String  successMessage = "";
    // 处理发送请求成功后，按钮的倒计时显示
    Handler handler = new GoodsExchangeCountdownHandler(this);
    int countdownSeconds = 60;

    String statusCode = "0";

    AdDao accountStore;

    /**
     * Goods and order details; prefix and goodsName form the dialog title, and extraName starts
     * empty so the isEmpty check in showConfirmDialog falls back to numberText.
     */
    String price, quantity, prefix, phone, ticket, payAccount, address,
            remark, extraInfo = "", extraName = "", exchangeTip,
            exchangeNote, codeText, goodsName;

    /**
     * Set by the first requestExchange call and never cleared, so from then on every onResume
     * requests the exchange info again.
     */
    private boolean needRefresh = false;

    private void requestExchange()
    {
        if (networkChecker.isNetworkConnected())
        {
            try
            {
				// Stored user record for the account; index 1 is sent as pwd and index 3 as
				// userkey, so a missing or shorter record throws and the catch below ends the
				// call.
				String[] info = parseUserInfo(account);
                Map<String, String> map = new HashMap<String, String>();
				map.put("account", account);
				map.put("pwd", info[1]);
				map.put("userkey", info[3]);
                map.put("goodsId", "" + goodsId);
                map.put("count", "0");
                map.put("type", "3");
                map.put(
                        "versionCode",
                        com.common.util.PhoneUtils.getVersionCode(this));
                // The reply goes to ExchangeInfoHandler, which is given this activity.
                Core.excn(
                        this, account,
                        map, new ExchangeInfoHandler(this));

            }

            catch (Exception e)
            {
            }
        }
        else
        {
            Toast.makeText(this, "连接网络失败,请检查你的网络!",
                    Toast.LENGTH_SHORT).show();
        }
        needRefresh = true;
    }

    /**
     * Maps a negative error code to a message and dialog type: -9 gives type 3 with the
     * insufficient-amount text, -5 type 2 with the empty-number text, and any unlisted code, such
     * as -1, type 3 with the generic retry text.
     */
    void showErrorDialog(int code)
    {
        // An open dialog is closed first so it can be reconfigured and shown again with the new
        // text.
        if (errorDialog.isShowing())
        {
            errorDialog.dismiss();
        }

        String message = "请求失败,请稍后重试";

        if (code == -2)
        {
            errorDialog.setType(2);
            message = "发送失败,网络状态异常";
        }
        else if (code == -3)
        {
            errorDialog.setType(2);
            message = "数量不能为空";
        }
        else if (code == -4)
        {
            errorDialog.setType(2);
            message = "验证码不能为空";
        }
        else if (code == -5)
        {
            errorDialog.setType(2);
            message = "号码不能为空";
        }
        else if (code == -6)
        {
            errorDialog.setType(2);
            message = "验证码不能输入换行符";
        }
        else if (code == -7)
        {
            errorDialog.setType(2);
            message = "请补充地址信息";
        }
        else if (code == -8)
        {
            errorDialog.setType(2);
            message = "请补充支付宝信息";
        }
        else if (code == -10)
        {
            errorDialog.setType(2);
            message = "请绑定微信账号";
        }
        else if (code == -11)
        {
            errorDialog.setType(2);
            message = "商品已被抢光，补货中";
        }
        else if (code == -9)
        {
            errorDialog.setType(3);
            message = "金额不足,请重新选择";
        }
        else if (code == -12)
        {
            errorDialog.setType(3);
            message = "今天已兑换，请明天继续抢兑";
        }
        else if (code == -13)
        {
            errorDialog.setType(3);
            message = "发送失败,请稍后重试";
        }
        else if (code == -14)
        {
            errorDialog.setType(2);
            message = "连接网络失败，请检查你的网络！";
        }
        else if (code == -15)
        {
            errorDialog.setType(2);
            message = "请输入6位数字的验证码！";
        }else if (code == -20)
        {
        	// The only code with its own dialog type: -20 is passed as the type itself.
        	errorDialog.setType(-20);
            message = "该账户信息异常，请到官网进行申诉!www.shop-app.example";
        }
        else
        {
            errorDialog.setType(3);

        }
        errorDialog.setMessage(message);
        // setupView runs after type and message are set, so the view reflects both.
        errorDialog.setupView();

        // No dialog is shown once the activity is finishing, since a window cannot be added for an
        // activity that is going away.
        if (!isFinishing())
        {
            errorDialog.show();
        }
    }

	/**
	 * Looks up the stored record for an account in accountStore; requestExchange reads its fields
	 * by position.
	 */
	String[] parseUserInfo(String account) {
			return accountStore.queryUserLog(account);
	}
    
    /**
     * Fills confirmDialog as a type 8 confirmation: with prefix A, goodsName B and countText 2 the
     * title is AB*2份; the number line shows numberText unless extraName is non-empty.
     */
    final void showConfirmDialog()
    {
        confirmDialog.setType(8);

        confirmDialog.setGoodsName(prefix + goodsName + "*"
                + countText.getText() + "份");

        String goodNumber = "" + numberText.getText();

        if (!StringUtils.isEmpty(extraName))
        {
            goodNumber = extraName;
        }

        confirmDialog.setGoodsNumber(goodNumber);
        confirmDialog.setArrivalDate(detailText);
        confirmDialog.setupView();

        if (!isFinishing())
        {
            confirmDialog.show();
        }
    }

    /**
     * Shows a supplied message as it is, always as type 3, bypassing the code table in
     * showErrorDialog.
     */
    final void showErrorMessage(String message)
    {
        if (errorDialog.isShowing())
        {
            errorDialog.dismiss();
        }

        errorDialog.setType(3);
        errorDialog.setMessage(message);
        errorDialog.setupView();

        if (!isFinishing())
        {
            errorDialog.show();
        }
    }

    /**
     * Reuses confirmDialog as type 9: same title format as showConfirmDialog, with successMessage
     * in the number line.
     */
    final void showSuccessDialog()
    {
        if (confirmDialog.isShowing())
        {
            confirmDialog.dismiss();
        }

        confirmDialog.setType(9);

        confirmDialog.setGoodsName(prefix + goodsName + "*"
                + countText.getText() + "份");

        confirmDialog.setGoodsNumber(successMessage);
        confirmDialog.setupView();

        if (!isFinishing())
        {
            confirmDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.goods_exchange_activity);
        ActivityStack.getInstance().addActivity(this);
        
        networkChecker = new NetworkUtil(
                getApplicationContext());
        accountStore = new AdDao(3,
                getBaseContext());
        ((TextView) findViewById(R.id.yq_back))
                .setOnClickListener(new GoodsExchangeDoneClickListener(this));

        voiceRootLayout = ((LinearLayout)findViewById(R.id.llayout_voiceRoot));
        tipsLayout = ((LinearLayout)findViewById(R.id.llayout_tips));
        exchangeNumLayout = ((LinearLayout)findViewById(R.id.yq_gdexnumln));
        tip1Text = ((TextView)findViewById(R.id.tv_tip1));
        tip2Text = ((TextView)findViewById(R.id.tv_tip2));
        captchaTipText = ((TextView)findViewById(R.id.tv_captchaTip));
        
        timeText = (TextView) findViewById(R.id.yq_gdextime);
        numberTxt = (TextView) findViewById(R.id.yq_numbertxt);
        exchangeNameText = (TextView) findViewById(R.id.yq_gdexname);
        countText = (TextView) findViewById(R.id.yq_gdexcount);
        remainText = (TextView) findViewById(R.id.yq_gdexremain);
        numberText = (TextView) findViewById(R.id.yq_gdexnumber);
        actText = (TextView) findViewById(R.id.yq_gdexact);
        codeEdit = (EditText) findViewById(R.id.yq_gdexcode);
        
        idNumEdit = (EditText) findViewById(R.id.et_idnum);
        nameEdit = (EditText) findViewById(R.id.et_name);
        idNumLayout = (LinearLayout) findViewById(R.id.ll_idnum);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        exchangeButton = (Button) findViewById(R.id.yq_gdexbutton);
        sendMsgButton = (Button) findViewById(R.id.btn_gdex_sentmsg);
        sentLine = findViewById(R.id.gdex_line_sentmsg);
        
        ruleText = (TextView) findViewById(R.id.yq_gdrule);
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        numText = (TextView) findViewById(R.id.yq_gdexnum);
        // The count starts at 0, so dialog titles read *0份 unless it is changed.
        countText.setText("0");

        Bundle bundle = getIntent().getExtras();

        if (bundle != null)
        {
            account = bundle.getString("account");
            goodsId = bundle.getInt("goodsId");
            msgType = bundle.getInt("msgType");
            type = bundle.getString("type");
            // msgType 0 labels the captcha as SMS and 1 as voice; any other value keeps the
            // layout's label. Both known modes hide the tips row.
            if(msgType == 0){
            	captchaTipText.setText("短信验证码");
            	tipsLayout.setVisibility(View.GONE);
            }else if(msgType == 1){
            	tipsLayout.setVisibility(View.GONE);
            	captchaTipText.setText("语音验证码");
            }
            // Goods types 2 and 3 also need name and ID number, so those rows are shown; other
            // types keep the layout's visibility.
            if ((type != null) && (type.equals("2")||type.equals("3")))
            {
            	idNumLayout.setVisibility(View.VISIBLE);
            	nameLayout.setVisibility(View.VISIBLE);
            }
        }
        
        exchangeNumLayout.setVisibility(View.GONE);
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ruleText.setOnClickListener(new GoodsExchangeSendCodeClickListener(
                this));
        exchangeButton
                .setOnClickListener(new GoodsExchangeSubmitClickListener(this));
        sendMsgButton
        .setOnClickListener(new ExchangeClickListener(GoodsExchangeActivity.this));
        errorDialog = new ResultDialog(this, "dialog",
                new ExchangeNoopCallback(this));
        // requestWindowFeature must be called before the dialog's content is set, so it is done
        // right after construction.
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        confirmDialog = new ResultDialog(this, "dialog",
                new ExchangeFinishCallback(this));
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noticeDialog = new ResultDialog(this, "dialog",
                new ExchangeIgnoreCallback(this));
        noticeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        smsReceiver = new SmsReceiver();
		// Highest priority places this receiver first among the ordered receivers of the
		// incoming-SMS broadcast.
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, intentFilter);
		// Incoming captcha texts are passed to GoodsCaptchaListener, which is given this activity.
		smsReceiver.setListener(new GoodsCaptchaListener(this));
        
        sentLine.setVisibility(View.GONE);
        voiceRootLayout.setVisibility(View.GONE);
        
        // First exchange-info request; it also sets needRefresh, so the onResume that follows
        // creation sends it again.
        requestExchange();

    }

    @Override
    protected void onDestroy()
    {
    	// Pairs with registerReceiver in onCreate; the receiver must be removed before the
    	// activity is destroyed.
    	unregisterReceiver(smsReceiver);
    	ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with Mofang.onResume in onResume.
        Mofang.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 返回本页面时重新请求兑换信息
        if (needRefresh)
        {
            requestExchange();
        }
        Mofang.onResume(this);
    }

}
