/*
 * Modal dialog whose layout and behaviour are chosen by an integer type. Callers construct it, set
 * the type, the message and any goods or address fields, and call setupView before showing it.
 * setupView inflates one layout per type, fills its text views and wires up the shared
 * ResultClickListener. That listener reads type, data, callback and cityPicker back from this
 * dialog to decide what to report. Type 4 and one exact type-2 message also schedule a timer task
 * that closes the dialog after two seconds.
 */
package com.common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synoren.activity.R;
import com.synoren.activity.view.CityPicker;

import java.util.Timer;

/**
 * 功能描述: 结果框
 */
public class ResultDialog extends Dialog {

  /**
   * Used both here and by ResultClickListener to send broadcasts.
   */
  Context context;

  private String title;

  private String message;

  //提供不同的消息窗口
  int type;
  private String goodsName;
  private String goodsNumber;
  private String arrivalDate;

  private String province;

  private String city;

  private String country;

  /**
   * Returned to the callback by the type 17 click; set only through setData.
   */
  String data;
  ResultCallback callback;
  /**
   * Assigned only by setupView for type 14 and null for every other type, so the type 14 click
   * depends on setupView having run first.
   */
  CityPicker cityPicker;

  /**
   * 触发事件
   */
  private View.OnClickListener clickListener = new ResultClickListener(this);

  public ResultDialog(Context context, int theme, String title, ResultCallback callback) {
    super(context, theme);
    this.context = context;
    this.title = title;
    this.callback = callback;
  }

  /**
   * Stores the given text as title, not as message; message stays null until setMessage is called,
   * so the text views below show nothing from this argument.
   */
  public ResultDialog(Context context, String message, ResultCallback callback) {
    super(context);
    this.context = context;
    this.title = message;
    this.callback = callback;
  }

  public String getMessage() {
    return message;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setData(String data) {
    this.data = data;
  }

  /**
   * Must run after setType and the field setters, because it reads them only once; calling it
   * again replaces the content view. type starts at 0, and any value below 7 other than 1,
   * including 0 and negative values, takes the result layout branch.
   */
  public void setupView() {

    if (1 == type) {
      setContentView(R.layout.loading_activity);
    } else if (type < 7) {
      setContentView(R.layout.result_activity);
      ImageView iv = (ImageView) findViewById(R.id.warnico);
      //登录失败
      if (type == 3) {
        iv.setImageResource(R.mipmap.yq_login_fail);
      } else if (type == 4) {
        iv.setImageResource(R.mipmap.yq_ok);
        // java.util.Timer runs OkDismissTask on its own thread after 2000 ms, so the OK icon is
        // shown for two seconds and then the dialog closes.
        Timer timer = new Timer();
        timer.schedule(new OkDismissTask(this), 2000);
      } else if (type == 5) {
        iv.setImageResource(R.mipmap.yq_ok);
      } else if (type == 2
          && "\u606d\u559c,\u60a8\u7684\u6709\u94b1\u5212\u8d26\u53f7\u76ee\u524d\u5f88\u5b89\u5168!".equals(message)) {
        // Only type 2 with this one exact message gets the OK icon and the automatic close; any
        // other type 2 message falls through to the warning icon.
        iv.setImageResource(R.mipmap.yq_ok);
        iv.setImageResource(R.mipmap.yq_ok);
        Timer timer = new Timer();
        timer.schedule(new SafeDismissTask(this), 2000);
      } else {
        iv.setImageResource(R.mipmap.yq_warn);
      }

      // In the result layout only the icon is clickable; tapping it reports the type number and
      // closes the dialog.
      iv.setOnClickListener(clickListener);
    } else if (type == 7) {
      // Types 7 and 13 share this layout but put the message in different views; the click handler
      // tells them apart by suffix, -i for 7 and -m for 13.
      setContentView(R.layout.msg_dailog);
      TextView tv_msg = (TextView) findViewById(R.id.update1);
      tv_msg.setText(message);
      TextView leftBtn = (TextView) findViewById(R.id.ivcle);
      TextView rightBtn = (TextView) findViewById(R.id.ivgo);
      leftBtn.setOnClickListener(clickListener);
      rightBtn.setOnClickListener(clickListener);
    } else if (type == 8) {
      //商品兑换成功
      setContentView(R.layout.goods_result_success_activity);
      TextView name = (TextView) findViewById(R.id.yq_gdrs_name);
      TextView nummber = (TextView) findViewById(R.id.yq_gdrs_number);
      TextView arrDate = (TextView) findViewById(R.id.yq_gdrs_arrdate);

      TextView submitButton = (TextView) findViewById(R.id.yq_gdrs_suc_submit);

      name.setText(goodsName);
      nummber.setText(goodsNumber);
      arrDate.setText(arrivalDate);
      
      Intent intentBroadcast = new Intent("goodExchangeRefresh");
      // Broadcasts the refresh each time setupView runs for type 8, before the user presses
      // anything.
      context.sendBroadcast(intentBroadcast);

      submitButton.setOnClickListener(clickListener);
    } else if (type == 9) {
      //商品兑换失败
      setContentView(R.layout.goods_result_fail_activity);

      TextView submitButton = (TextView) findViewById(R.id.yq_gdrs_fail_submit);
      TextView failText = (TextView) findViewById(R.id.yq_gdrs_fail_text);
      TextView name = (TextView) findViewById(R.id.yq_gdrs_name);

      name.setText(goodsName);
      // Type 9 shows goodsNumber as its failure text, so callers put the reason there.
      failText.setText(goodsNumber);
      submitButton.setOnClickListener(clickListener);

    } else if (type == 10) {//邀请码
      setContentView(R.layout.invite_code_activity);

      LinearLayout codeLine = (LinearLayout) findViewById(R.id.codeline);
      codeLine.setOnClickListener(clickListener);
    } else if (type == 11) { //分享
      setContentView(R.layout.share2_activity);
      TextView linefin = (TextView) findViewById(R.id.yq_sharemsg);
      TextView linefri = (TextView) findViewById(R.id.yq_sharemsg2);
      TextView linewx = (TextView) findViewById(R.id.yq_sharemsg3);
      TextView linewb = (TextView) findViewById(R.id.yq_sharemsg4);
      TextView linequan = (TextView) findViewById(R.id.yq_sharemsg5);
      TextView linecanel = (TextView) findViewById(R.id.yq_sharemsg6);

      // All six options, cancel included, report their own view id with the -s suffix, and the
      // callback tells them apart by that id.
      linefin.setOnClickListener(clickListener);
      linefri.setOnClickListener(clickListener);
      linewx.setOnClickListener(clickListener);
      linewb.setOnClickListener(clickListener);
      linequan.setOnClickListener(clickListener);
      linecanel.setOnClickListener(clickListener);
    } else if (type == 12) {//邀请二维码
      setContentView(R.layout.barcode_invi_activity);

      LinearLayout codeLine = (LinearLayout) findViewById(R.id.linewm);
      codeLine.setOnClickListener(clickListener);
    } else if (type == 13) {
      setContentView(R.layout.msg_dailog);
      TextView leftBtn = (TextView) findViewById(R.id.ivcle);
      TextView rightBtn = (TextView) findViewById(R.id.ivgo);
      TextView msg = (TextView) findViewById(R.id.msg1);
      msg.setText(message);
      rightBtn.setOnClickListener(clickListener);
      leftBtn.setOnClickListener(clickListener);
    } else if (type == 14) {//修改常短地址
      setContentView(R.layout.acct_shaddresscity_activity);
      // Kept in a field so the type 14 click can read the chosen address after the user confirms.
      cityPicker = (CityPicker) findViewById(R.id.citypicker);
      
      // Presets the picker only when country and city are non-null, passing province as it stands;
      // restoreSelection runs after all three strings are set.
      if ((country != null) && (country != null) && (city != null)) {
        cityPicker.setProvinceString(province);
        cityPicker.setCityString(city);
        cityPicker.setCountryString(country);
        cityPicker.restoreSelection();
      }

      TextView submitButton = (TextView) findViewById(R.id.yqareasucsubmit);
      submitButton.setOnClickListener(clickListener);
      
    } else if (type == 15) {
      //兑换平台规则
      setContentView(R.layout.goods_exchage_rule_dialog);
      TextView changeRuleButton = (TextView) findViewById(R.id.yq_rule_ok);
      changeRuleButton.setOnClickListener(clickListener);
    } else if (type == 16) {
      //上传成功
      setContentView(R.layout.pic_upload_suss);
      TextView okBtn = (TextView) findViewById(R.id.yq_upload_ok);
      okBtn.setOnClickListener(clickListener);
    } else if (type == 17) {
    	setContentView(R.layout.task_without_wifi);
    	TextView msgTv = (TextView)findViewById(R.id.yq_task_wifi_msg);
    	msgTv.setText(message);
    	TextView okTv = (TextView)findViewById(R.id.yq_task_wifi_ok);
    	// The OK button only closes the dialog without calling back, while the download button
    	// goes through the shared listener and delivers data to the callback.
    	okTv.setOnClickListener(new DismissClickListener(this));
    	TextView downTv = (TextView)findViewById(R.id.yq_task_wifi_down);
    	downTv.setOnClickListener(clickListener);
    } else if (type == 18) {
    	setContentView(R.layout.task_reject_dialog_notify);
    	TextView rejMsg = (TextView)findViewById(R.id.task_rej_msg);
    	rejMsg.setText(message);
    	TextView btnOk = (TextView)findViewById(R.id.task_rej_btn);
    	btnOk.setOnClickListener(clickListener);
    } else if (type == 19) {
    	// Type 19 wires no click listener, so it closes only through Dialog's own cancel handling,
    	// such as the back key.
    	setContentView(R.layout.shouyi_expalin_dialog_notify);
    	TextView sye = (TextView)findViewById(R.id.shouyi_explain_tv);
    	sye.setText(message);
    } else if (20 == type) {//分享
      setContentView(R.layout.share1_activity);
      TextView linefin = (TextView) findViewById(R.id.yq_sharemsg);
      TextView linefri = (TextView) findViewById(R.id.yq_sharemsg2);
      TextView linewx = (TextView) findViewById(R.id.yq_sharemsg3);
      TextView linewb = (TextView) findViewById(R.id.yq_sharemsg4);

      linefin.setOnClickListener(clickListener);
      linefri.setOnClickListener(clickListener);
      linewx.setOnClickListener(clickListener);
      linewb.setOnClickListener(clickListener);
      // Type 20 offers five options and reports them with the -s suffix, like type 11.
      findViewById(R.id.yq_sharemsg5).setOnClickListener(clickListener);
    }
    else {
      // Any type above 20 falls back to the loading layout, as type 1 does.
      setContentView(R.layout.loading_activity);
    }

    // findViewById returns null when the chosen layout has no msgtxt view, so the message is
    // written only into layouts that contain one.
    TextView msgtxt = (TextView) findViewById(R.id.msgtxt);
    if (msgtxt != null) {
      msgtxt.setText(message);
    }
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setGoodsName(String goodsName) {
    this.goodsName = goodsName;
  }

  public void setGoodsNumber(String goodsNumber) {
    this.goodsNumber = goodsNumber;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public void setArrivalDate(String arrivalDate) {
    this.arrivalDate = arrivalDate;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Adds nothing, because the content view comes from setupView, which callers must invoke
    // themselves.
    super.onCreate(savedInstanceState);
  }
}
