/*
 * Shares the app's own installed APK over a Wi-Fi hotspot named "AutoInvite_" plus the invite
 * code, and shows a QR code of the download URL. setupTitle reads the invite code, builds the QR
 * image and the route map, and looks up the WifiManager hotspot methods by reflection. onClick
 * then toggles everything: starting opens the hotspot and creates the HttpServer on port 1234, and
 * stopping runs stopServer and then runInitSteps. openAp records whether Wi-Fi was on before
 * switching it off, and runInitSteps later reads that flag to switch it back on. onDestroy repeats
 * the stop and restore steps, and onBackPressed asks for confirmation while the server is running.
 */
package com.synoren.activity.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ActivityStack;
import com.common.util.DebugLog;
import com.common.util.EwmEncodingHandler;
import com.common.util.ResultDialog;
import com.synoren.activity.BaseDialogActivity;
import com.synoren.activity.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MoreInviteActivity extends BaseDialogActivity implements
        View.OnClickListener {
    private static final String logTag = MoreInviteActivity.class.getSimpleName();
    private ImageView openInviteButton = null;
    private ImageView inviteCodeImage = null;
    private TextView urlText = null;
    private TextView connApText = null;

    /**
     * A single configuration object: openAp sets its SSID before enabling the hotspot, and
     * runInitSteps passes the same object when disabling it.
     */
    private WifiConfiguration apConfig = new WifiConfiguration();
    private WifiManager wifiManager = null;
    private HttpServer webServer = null;
    /**
     * Raw map from request path to either a "redirect:"-prefixed URL string or a File; it is
     * handed to the HttpServer constructor unchanged.
     */
    private Map routes = null;
    private ResultDialog progressDialog;
    /**
     * True only while a toggle in onClick is in progress; a click that arrives while it is set
     * only shows a toast.
     */
    private boolean processing = false;
    /**
     * Becomes true only after the HttpServer is constructed without an IOException. It chooses the
     * button image and decides whether closeServerThen asks before proceeding.
     */
    private boolean serverRunning = false;


    private String accountName = null;
    private String inviteCode = null;

    /**
     * Written by openAp before Wi-Fi is switched off, so that runInitSteps turns Wi-Fi back on
     * only if the user had it on.
     */
    private boolean wifiWasEnabled = false;

    /**
     * Both stay null when the reflective lookup in setupTitle fails, and onClick refuses to start
     * unless both are non-null.
     */
    private Method setWifiApEnabledMethod;
    private Method getWifiApStateMethod;

    // Let the listener classes reach the superclass implementations.
    static void callSuperFinish(MoreInviteActivity activity) {
        activity.superFinish();
    }

    static void callSuperOnBackPressed(MoreInviteActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Returns false only when the reflective invoke throws; the value returned by setWifiApEnabled
     * itself is ignored. Wi-Fi is switched off before the hotspot is enabled.
     */
    private boolean openAp(String name) {
        boolean result = true;
        DebugLog.debug(logTag, "create ap");
        wifiWasEnabled = wifiManager.isWifiEnabled();
        Log.d(logTag, "isWifiEnabled:" + wifiWasEnabled);
        if (wifiWasEnabled) {
            wifiManager.setWifiEnabled(false);
        }
        try {
            apConfig.SSID = name;
            setWifiApEnabledMethod.invoke(wifiManager, apConfig, true);

            DebugLog.debug(logTag, "open ap");
        } catch (Exception e) {
            DebugLog.debug(logTag, "open ap error" + e.getMessage());
            result = false;
        }
        return result;
    }

    /**
     * While serving, the continuation is wrapped in a ChainedRunnable behind a confirmation
     * dialog; otherwise it runs at once.
     */
    public void closeServerThen(final Runnable then) {
        if (serverRunning) {
            showIconDialog("关闭秒邀请服务，确认？", new ChainedRunnable(this, then));
        } else {
            then.run();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.more_invite_activity);
    }

    @Override
    protected void initData() {
        openInviteButton = (ImageView) findViewById(R.id.yq_openinvite_btn);
        inviteCodeImage = (ImageView) findViewById(R.id.iv_invite_code);
        urlText = (TextView) findViewById(R.id.tv_url);
        connApText = (TextView) findViewById(R.id.tv_conn_ap);
    }

    @Override
    protected void bindListeners() {
        openInviteButton.setOnClickListener(this);
        findViewById(R.id.yq_back).setOnClickListener(
                new InviteClickListener(this));
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void setupTitle() {
        // Registered here and removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);

        Bundle extras = getIntent().getExtras();
        // The invite code is read only when a "name" extra is present; otherwise it stays null and
        // the else branch below runs.
        if (extras != null && extras.getString("name") != null) {
            accountName = extras.getString("name");
            inviteCode = extras.getString("ivcode");
        }
        if (!TextUtils.isEmpty(inviteCode)) {
            // progress dialog
            progressDialog = new ResultDialog(this, "dialog",
                    new EmptyCallback(this));
            connApText.setText("第一步：连热点 AutoInvite_" + inviteCode);
            String inviteUrl = "http://192.168.43.1:1234/youqianhua_{InviteCode}.apk"
                    .replace("{InviteCode}", inviteCode);
            // If QR generation throws, the error is swallowed, so both the URL text and the image
            // stay unset while setup continues.
            try {
                Bitmap QrCode = EwmEncodingHandler.createQRCode(inviteUrl, 400);
                urlText.setText("或访问 http://192.168.43.1:1234/");
                inviteCodeImage.setImageBitmap(QrCode);
            } catch (Exception e) {
            }

            progressDialog.setType(1);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            wifiManager = (WifiManager) MoreInviteActivity.this
                    .getSystemService(Context.WIFI_SERVICE);

            routes = new HashMap();
            routes.put("/", "redirect:" + inviteUrl);
            DebugLog.info(logTag, this.getApplicationInfo().sourceDir);
            // For code AB12, "/youqianhua_AB12.apk" maps to the installed APK at sourceDir, and
            // "/" redirects to that full URL.
            routes.put("/" + "youqianhua_{InviteCode}.apk".replace("{InviteCode}", inviteCode), new File(this.getApplicationInfo().sourceDir));

            // If either lookup throws NoSuchMethodException, any method not yet assigned stays
            // null. getWifiApStateMethod is used only in the null check in onClick.
            try {
                setWifiApEnabledMethod = WifiManager.class.getMethod(
                        "setWifiApEnabled", WifiConfiguration.class,
                        boolean.class);
                getWifiApStateMethod = WifiManager.class
                        .getMethod("getWifiApState");

            } catch (NoSuchMethodException e) {
            }

        } else {
            // Without an invite code, nothing is set up; the dialog's FinishRunnable is handed the
            // activity instead.
            showMessageDialog("获取用户邀请码失败，请检查网络连接。",
                    new FinishRunnable(this));
        }
    }

    @Override
    public void onBackPressed() {
        // The back action is passed as the continuation, so while serving it runs only after the
        // user confirms.
        closeServerThen(new InviteRefreshRunnable(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yq_openinvite_btn) {
            if (setWifiApEnabledMethod == null || getWifiApStateMethod == null) {
                showToast("Sorry,本机不支持秒邀请。");
                return;
            }
            if (processing) {
                showToast("秒邀请处理中，需要点时间，请稍后...");
                return;
            }
            processing = true;
            DebugLog.debug(logTag, "open btn onclick,is on:" + serverRunning);
            String toastMsg = null;
            // Stop path: serverRunning is cleared only if neither step throws; otherwise it stays
            // true and the failure toast is shown.
            if (this.serverRunning) {
                progressDialog.setMessage("秒邀请服务关闭中..");
                progressDialog.setType(1);
                progressDialog.setupView();
                progressDialog.show();

                try {
                    stopServer();
                    runInitSteps();
                    serverRunning = false;
                } catch (Exception e) {
                    toastMsg = "秒邀请服务关闭失败~_~";
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                progressDialog.setMessage("秒邀请服务启动中..");
                progressDialog.setType(1);
                progressDialog.setupView();
                progressDialog.show();

                // The hotspot comes first, then the server; if server creation throws IOException,
                // runInitSteps undoes the hotspot and Wi-Fi changes.
                if (openAp("AutoInvite_" + inviteCode)) {
                    try {
                        webServer = new HttpServer(1234, routes);
                        this.serverRunning = true;
                        Log.d(logTag, "open server:" + (webServer != null));
                        toastMsg = "可以开始扫码了:)";
                    } catch (IOException e) {
                        runInitSteps();
                        toastMsg = "秒邀请开启失败，原因：妙传服务创建失败~_~";
                        DebugLog.debug(logTag, "Couldn't start server" + e.getMessage());
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    toastMsg = "秒邀请开启失败，原因：创建热点失败~_~";
                }
            }
            // Reached on every path, so the progress dialog is gone before any toast appears.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!TextUtils.isEmpty(toastMsg)) {
                showToast(toastMsg);
            }
            // The button image follows serverRunning after the toggle, so a failed stop still
            // shows "on".
            openInviteButton.setImageResource(this.serverRunning ? R.mipmap.yq_on_btn
                    : R.mipmap.yq_off_btn);
            processing = false;
        }
    }

    /**
     * Disables the hotspot and then restores Wi-Fi. It is also called from onDestroy when no
     * hotspot was ever opened: with a null method or manager the invoke throws, the catch logs it,
     * and wifiWasEnabled is still false, so nothing else runs.
     */
    final void runInitSteps() {
        try {
            setWifiApEnabledMethod.invoke(wifiManager, apConfig, false);
            DebugLog.debug(logTag, "close ap");
        } catch (Exception e) {
            DebugLog.debug(logTag, "close" + e.getMessage());
        }
        if (wifiWasEnabled) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * Clears the reference after stopping, so repeated calls, as from onClick followed by
     * onDestroy, stop the server only once.
     */
    final void stopServer() {
        DebugLog.debug(logTag, "close server");
        if (webServer != null) {
            webServer.stop();
            webServer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The server stops before the radio state is restored, and the activity unregisters before
        // the superclass call.
        stopServer();
        runInitSteps();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Reached only through the static callSuperFinish and callSuperOnBackPressed helpers above.
     */
    private void superFinish() {
        super.finish();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
