/*
 * Shows a form for a recipient's name, phone, postcode, detailed address, area and a
 * default-address toggle, and submits it to the mall API either as a new address or as a change to
 * an existing one. onCreate reads editType from the intent. When editType is "2" and a
 * useraddressid is present, loadAddress fetches that record through AddressDetailCallback. On
 * submit, onClick validates the fields in a fixed order and skips the request when nothing differs
 * from the original* fields; otherwise it posts the form to AddressSubmitCallback.
 * showResultMessage turns a numeric code into the message and style of resultDialog, and each
 * helper listener, callback and task is given this activity instance.
 */
package com.synoren.activity.mine.acticity;

import com.common.util.StringUtils;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.db.AdDao;
import com.common.util.ActivityStack;
import com.common.util.NetworkUtil;
import com.common.util.MyDialog;
import com.common.util.NumberUtils;
import com.common.util.OkHttpUtils;
import com.common.util.PhoneUtils;
import com.velrelin.android.basic.Mofang;
import com.synoren.activity.R;
import com.synoren.activity.mine.utils.AddressErrorUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;


public class MineAddressEditActivity extends Activity implements
        View.OnClickListener {
    EditText nameInput;
    EditText phoneInput;
    EditText postcodeInput;
    EditText addressInput;
    // 返回按钮
    private TextView backTv;
    ImageView defaultChooseImage;
    TextView defaultChooseTv;
    LinearLayout areaLayout;
    TextView areaTv;
    // 提交按钮
    private Button submitButton;
    /**
     * These hold the record's values as a baseline for change detection on submit. While they are
     * null, equals against them is false, so a validated form counts as changed.
     */
    String originalName;
    String originalPhone;
    String originalPostcode;
    String originalAddress;
    String originalArea;
    String originalState;
    String originalTime;
    String originalFlag;
    MyDialog loadingDialog;
    private MyDialog areaDialog; // 地址选择
    private MyDialog resultDialog; // 成功或者失败时显示的dialog
    private LinearLayout defaultLayout;
    /**
     * Mirrors isDefaultAddress: true pairs with "1" and false with "0". Only the default-row click
     * changes both together.
     */
    boolean isDefaultChecked;
    /** The colour of the default-address mark when it is chosen. */
    static final String CHOSEN_COLOR = "#FF8A00";
    private NetworkUtil internetUtil;
    private final String tag = "ShAddressActivity";
    /**
     * Sent as defaultaddress. originalIsDefault is the value it is compared with to decide whether
     * the default flag alone counts as a change.
     */
    String isDefaultAddress = "0";
    String originalIsDefault = "0";
    /**
     * Replaced in onCreate by the intent extra "editType". "1" or "3" posts to addaddress, "2"
     * posts to changeaddress, and onResume reports a page event only for "1" and "2".
     */
    String editType = "1";
    private String addressId = "";
    private boolean isLoading = false;
    private String[] userCredentials = new String[3];
    AdDao userInfoHelper;

    /**
     * Must run after setContentView, because every view here is looked up by id. It also creates
     * the three dialogs and the AdDao that loadAddress and the submit path read credentials from.
     */
    private void initViews() {
        internetUtil = new NetworkUtil(getApplicationContext());
        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.phone);
        postcodeInput = (EditText) findViewById(R.id.mailcode);
        addressInput = (EditText) findViewById(R.id.address);
        backTv = (TextView) findViewById(R.id.yq_back);
        areaTv = (TextView) findViewById(R.id.area);
        defaultChooseImage = (ImageView) findViewById(R.id.mine_address_edit_choose_iv);
        defaultChooseTv = (TextView) findViewById(R.id.mine_address_edit_choose_tv);
        submitButton = (Button) findViewById(R.id.sbmbtn);
        areaLayout = (LinearLayout) findViewById(R.id.areago_line);
        defaultLayout = (LinearLayout) findViewById(R.id.mine_adedit_default_lly);
        // Restricts the postcode field to a numeric keyboard. Submit still checks the length
        // separately.
        postcodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 初始化dialog
        loadingDialog = new MyDialog(this, "dialog", new AddressEditLoadingDialogListener(this));
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        areaDialog = new MyDialog(this, "dialog", new AddressEditAreaDialogListener(this));
        areaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        resultDialog = new MyDialog(this, "dialog", new AddressEditResultDialogListener(this));
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        userInfoHelper = new AdDao(3, getBaseContext());
        backTv.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
    }

    /**
     * 显示合适的消息
     *
     * @param type
     */
    void showResultMessage(int type) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // Any code not matched below keeps this default text. Code -10 also keeps it, so the
        // dialog still shows after AddressErrorUtils.handleError runs.
        String msg = "没有找到对应的注册信息";
        if (type == 4) {
            msg = "";
        }
        // 与原地址信息一致
        else if (type == 3) {
            msg = "";
        }
        // 修改地址成功
        else if (type == 2) {
            msg = "收货地址修改成功";
        }
        // 添加地址成功
        else if (type == 5) {
            msg = "收货地址添加成功";
        }
        // 联系电话不能为空
        else if (type == -4) {
            msg = "联系电话不能为空";
        }
        else if (type == -2) {
            msg = "";
        }
        // 收件人不能为空
        else if (type == -3) {
            msg = "收件人不能为空";
        }
        // 详细地址不能为空
        else if (type == -5) {
            msg = "详细地址不能为空";
        }
        else if (type == -6) {
            msg = "";
        }
        // 网络异常,请确认
        else if (type == -7) {
            msg = "当前没有网络,请确认";
        }
        // 地区不能为空
        else if (type == -8) {
            msg = "地区不能为空";
        }
        // 邮编不能为空
        else if (type == -9) {
            msg = "邮编不能为空";
        }
        else if (type == -10) {
            // Passes the code "-10" and the credential store to AddressErrorUtils. Unlike the
            // other codes, it does not change msg.
            AddressErrorUtils.handleError(MineAddressEditActivity.this, "-10", userInfoHelper);
        }
        // 邮政编码有误,请重新填写
        else if (type == -11) {
            msg = "";
        }
        // 手机号码有误,请重新填写
        else if (type == -12) {
            msg = "请填写正确的手机号码";
        }
        //修改收货地址成功
        if (type == 2) {
            // Codes 2 (changed) and 5 (added) are the only ones that use dialog type 4 and a
            // follow-up task. Example: code 2 shows "收货地址修改成功" and runs AddressChangedTask after
            // 2000 ms on a new Timer's own background thread. Any other code, including 3 and -7,
            // uses dialog type 2 and schedules nothing.
            resultDialog.setType(4);
            new Timer().schedule(new AddressChangedTask(this), 2000);
        } //添加收货地址成功
        else if (type == 5) {
            resultDialog.setType(4);
            new Timer().schedule(new AddressAddedTask(this), 2000);
        } else {
            resultDialog.setType(2);
        }
        // The message is set before setContentView and show, the same order used for every dialog
        // in this class.
        resultDialog.setMsgText(msg);
        resultDialog.setContentView();
        resultDialog.show();
    }

    /**
     * 加载收货地址
     *
     * @param id
     */
    private void loadAddress(final String id) {
        // With no connection this returns without any dialog or message, and the form stays empty.
        if (internetUtil.isConnectingToInternet()) {
            loadingDialog.setMsgText("");
            loadingDialog.setType(1);
            loadingDialog.setContentView();
            loadingDialog.show();
            try {
                // 获取用户登陆信息, 0为手机, 3为userkey
                userCredentials = userInfoHelper.readUserInfo(null);

                // The GET query carries the phone and userkey from the stored record, the device
                // id, the version code and the address id. The reply is handled by
                // AddressDetailCallback.
                String REQUEST_URL = "http://mall.app.example/appapi?act=getchangeaddress&phone=" + userCredentials[0] + "&userkey=" + userCredentials[3] + "&macCode=" + PhoneUtils.getUDID(this) + "&versionCode=" + PhoneUtils.getVersionCode(this) + "&useraddressid="
                        + id;

                OkHttpUtils.getdata(REQUEST_URL, true, new AddressDetailCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_adedit_default_lly:
                // This is a two-state toggle. Example: the first tap sets "1", the chosen icon and
                // colour #FF8A00; a second tap restores "0", the plain icon and black text.
                if (isDefaultChecked) {
                    isDefaultAddress = "0";
                    defaultChooseImage
                            .setImageResource(R.mipmap.address_ready_choose);
                    defaultChooseTv.setTextColor(Color.BLACK);
                    isDefaultChecked = false;
                } else {
                    isDefaultAddress = "1";
                    isDefaultChecked = true;
                    defaultChooseImage
                            .setImageResource(R.mipmap.address_has_choose);
                    defaultChooseTv.setTextColor(Color.parseColor(CHOSEN_COLOR));
                }
                break;
            case R.id.areago_line:
                // Presets the picker from the loaded area string split on "-". "A-B-C" sets
                // province A, city B and country C, while "A-B" sets only province and city. A
                // null or empty originalArea leaves the picker unset.
                if (null != originalArea && !originalArea.isEmpty()) {
                    String origAreaArr[] = originalArea.split("-");
                    if (origAreaArr.length >= 1 && origAreaArr[0] != null) {
                        areaDialog.setAreaProvinceAddress(origAreaArr[0]);
                    }
                    if (origAreaArr.length >= 2 && origAreaArr[1] != null) {
                        areaDialog.setAreaCityAddress(origAreaArr[1]);
                    }
                    if (origAreaArr.length >= 3 && origAreaArr[2] != null) {
                        areaDialog.setAreaCountryAddress(origAreaArr[2]);
                    }
                }
                areaDialog.setType(14);
                areaDialog.setContentView();
                areaDialog.show();
                // The row stops taking clicks at once, and AreaLayoutEnableRunnable is posted 300
                // ms later on a Handler bound to this thread's looper. This keeps a quick second
                // tap from reopening the picker.
                areaLayout.setClickable(false);
                Handler picker_handler = new Handler();
                picker_handler.postDelayed(new AreaLayoutEnableRunnable(this), 300);
                break;
            // Placing default in the middle of the switch does not change which case matches. The
            // case bodies that follow each end in break.
            default:
                break;
            case R.id.yq_back:
                finish();
                break;
            // The checks run in this order, and the first failure shows its code and stops: name
            // empty (-3), phone empty (-4), phone rejected by NumberUtils.isMobileNO (-12),
            // address empty (-5), area empty (-8). Next the postcode must be empty or exactly 6
            // characters, or -11 is shown. These checks trim the input, but the postcode check
            // does not.
            case R.id.sbmbtn:
                // 收件人为空
                if (nameInput.getText().toString().trim().equals("")) {
                    showResultMessage(-3);
                } else if (phoneInput.getText().toString().trim().equals("")) {
                    showResultMessage(-4);
                } else if (!NumberUtils.isMobileNO(phoneInput.getText().toString().trim())) {
                    // 手机号码有误 , 请重新填写
                    showResultMessage(-12);
                } else if (addressInput.getText().toString().trim().equals("")) {
                    showResultMessage(-5);
                } else if (areaTv.getText().toString().trim().equals("")) {
                    showResultMessage(-8);
                } else if (StringUtils.isEmpty(postcodeInput.getText().toString()) || postcodeInput.getText().toString().length() == 6) {
                    // This comparison uses untrimmed text, so "Tom " against an original "Tom"
                    // counts as a change. If nothing differs and the default flag is unchanged,
                    // code 3 is shown and no request is sent.
                    if (!nameInput.getText().toString().equals(originalName)
                            || !phoneInput.getText().toString()
                            .equals(originalPhone)
                            || !postcodeInput.getText().toString()
                            .equals(originalPostcode)
                            || !addressInput.getText().toString()
                            .equals(originalAddress)
                            || !areaTv.getText().toString()
                            .equals(originalArea)
                            || !originalIsDefault.equals(isDefaultAddress)) {
                        // The connection is checked only after validation, so an offline user sees
                        // field errors first and only then code -7.
                        if (internetUtil.isConnectingToInternet()) {
                            loadingDialog.setMsgText("");
                            loadingDialog.setType(1);
                            loadingDialog.setContentView();
                            loadingDialog.show();
                            String REQUEST_URL = null;
                            // Index 0 is sent as phone and index 3 as userkey, the same entries
                            // the GET requests in this package use.
                            String infos[] = userInfoHelper
                                    .readUserInfo(null);
                            try {
                                // An optional field is added only when it is non-empty and
                                // NumberUtils.hasXSS reports nothing for it; otherwise it is
                                // omitted without a message. phone, userkey, defaultaddress,
                                // versionCode and macCode are always put.
                                Map parms = new HashMap();
                                parms.put("phone", infos[0]);
                                parms.put("userkey", infos[3]);
                                parms.put("defaultaddress", isDefaultAddress);

                                // 版本信息和设备标识
                                parms.put("versionCode",
                                        PhoneUtils.getVersionCode(this));
                                parms.put("macCode", PhoneUtils.getUDID(this));
                                // 收件人
                                if (!nameInput.getText().toString().equals("") && !NumberUtils.hasXSS(nameInput.getText().toString()))
                                    parms.put("name", nameInput.getText().toString());
                                // 收货电话
                                if (!phoneInput.getText().toString().equals("") && !NumberUtils.hasXSS(phoneInput.getText().toString()))
                                    parms.put("userphone", phoneInput.getText()
                                            .toString());
                                // 收货地址
                                if (!addressInput.getText().toString().equals("") && !NumberUtils.hasXSS(addressInput.getText().toString()))
                                    parms.put("address", addressInput.getText()
                                            .toString());
                                // 邮编
                                if (!postcodeInput.getText().toString().equals("") && !NumberUtils.hasXSS(postcodeInput.getText().toString()))
                                    parms.put("postcode", postcodeInput
                                            .getText().toString());
                                // 判断是添加收货地址还是修改收货地址
                                if (!StringUtils.isEmpty(editType)
                                        && (editType.equals("1") || editType
                                        .equals("3"))) {
                                    // Add mode has no useraddressid. The area is split on "-", so
                                    // "A-B-C" sends province A, city B and county C, and a
                                    // two-part "A-B" sends an empty county.
                                    REQUEST_URL = "http://mall.app.example/appapi?act=addaddress";
                                    if (!areaTv.getText().toString()
                                            .equals("") && !NumberUtils.hasXSS(areaTv.getText().toString())) {
                                        String areaArr[] = areaTv.getText()
                                                .toString().split("-");
                                        for (int i = 0; i < areaArr.length; i++) {
                                            // 用户所在省份
                                            parms.put("province", areaArr[0]);
                                            // 用户所在城市
                                            parms.put("city", areaArr[1]);
                                            // 用户所在县区
                                            parms.put("county", areaArr.length < 3 ? "" : areaArr[2]);
                                        }
                                    }
                                } else if (!StringUtils.isEmpty(editType)
                                        && editType.equals("2")) {
                                    // Change mode sends the id taken from the intent in onCreate.
                                    // The area is used only when it contains "-".
                                    REQUEST_URL = "http://mall.app.example/appapi?act=changeaddress";
                                    // id
                                    parms.put("useraddressid", addressId);
                                    if (!areaTv.getText().toString()
                                            .equals("") && !NumberUtils.hasXSS(areaTv.getText().toString())
                                            && areaTv.getText().toString().contains("-")) {
                                        String areaArr[] = areaTv.getText()
                                                .toString().split("-");
                                        // A two-part area sends an empty county. Three or more
                                        // parts send the third part as county, and any further
                                        // parts are ignored.
                                        if (areaArr.length < 3) {
                                            for (int i = 0; i < areaArr.length; i++) {
                                                // 用户所在省份
                                                parms.put("province",
                                                        areaArr[0]);
                                                // 用户所在城市
                                                parms.put("city", areaArr[1]);
                                            }
                                            // 用户所在县区
                                            parms.put("county", "");
                                        } else {
                                            for (int i = 0; i < areaArr.length; i++) {
                                                // 用户所在省份
                                                parms.put("province",
                                                        areaArr[0]);
                                                // 用户所在城市
                                                parms.put("city", areaArr[1]);
                                                // 用户所在县区
                                                parms.put("county", areaArr[2]);
                                            }
                                        }
                                    }
                                }
                                // Any exception while building the map or URL is only printed, and
                                // the loading dialog shown above stays up.
                                OkHttpUtils.postStringdata(REQUEST_URL, true,
                                        parms, new AddressSubmitCallback(this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else
                            showResultMessage(-7);
                    } else
                        showResultMessage(3);
                } else
                    showResultMessage(-11);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // editType must be read before loadAddress and onResume use it, and initViews must run
        // before loadAddress, which needs internetUtil and the dialogs.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mine_address_edit_activity);
        // add activity to the List
        ActivityStack.getInstance().addActivity(this);
        editType = getIntent().getStringExtra("editType");
        initViews();
        // 判断到什么收货地址修改页面
        if (!StringUtils.isEmpty(editType) && editType.equals("2")) {
            // The record is fetched only in change mode with a non-empty id. Otherwise the form
            // starts blank.
            addressId = getIntent().getStringExtra("useraddressid");
            if (!StringUtils.isEmpty(addressId)) {
                loadAddress(addressId);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove activity from the List
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are both forwarded to Mofang, so every onResume report has a matching
        // pause.
        Mofang.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each mode reports its own page event id. Any other editType value, such as "3", reports
        // none.
        if ("1".equals(editType)) {//添加新的收货地址
            Mofang.onExtEvent(this, 5799, "page", "", 0, null, "", "");
        }
        if ("2".equals(editType)) { //编辑收货地址
            Mofang.onExtEvent(this, 5798, "page", "", 0, null, "", "");
        }
        Mofang.onResume(this);
    }


}
