/*
 * Handles the server reply to the send request built by ExchangeClickListener and updates that
 * listener's activity. A reply with msg "2" shows the tip labels according to msgType, schedules
 * handler message 1 one second later and enables the exchange button. A msg of "-20" shows error
 * -20 and leaves the send button disabled, and any other msg shows the server's msgText. Empty or
 * unparsable replies and network failures show an error dialog and re-enable the send button.
 */
package com.synoren.activity.goods;

import android.os.Message;
import android.view.View;

import com.common.util.JsonUtil;
import com.synoren.activity.R;
import com.synoren.util.NetworkUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeResponseHandler extends NetworkUtils.JsonHandler
{
  final ExchangeClickListener clickListener;
  
  ExchangeResponseHandler(ExchangeClickListener clickListener)
  {
    super();
    this.clickListener = clickListener;
  }
  
  public void handleResponse(JSONObject json)
  {
    // A null or key-less object is treated like a failed request and takes the -1 branch.
    if ((json != null) && (json.length() > 0)) {
      try
      {
        String msg = json.getString("msg");
        // Reset to 60 for every reply that has a msg, before the branch is chosen, not only on
        // success.
        this.clickListener.activity.countdownSeconds = 60;
        if ((msg != null) && (msg.equals("2"))) {
          if (this.clickListener.activity.msgType == 1)
          {
            this.clickListener.activity.tip1Text.setVisibility(View.VISIBLE);
            this.clickListener.activity.tip2Text.setVisibility(View.VISIBLE);
          }
          else if (this.clickListener.activity.msgType == 0)
          {
            this.clickListener.activity.tip1Text.setVisibility(View.VISIBLE);
            this.clickListener.activity.tip2Text.setVisibility(View.GONE);
          }
          // Posts message 1 after a 1000 ms delay on the activity's handler, which pairs with the
          // countdownSeconds reset above.
          Message msgSend = this.clickListener.activity.handler.obtainMessage(1);
          this.clickListener.activity.handler.sendMessageDelayed(msgSend, 1000L);
          this.clickListener.activity.exchangeButton.setClickable(true);
          this.clickListener.activity.exchangeButton.setFocusable(true);
          this.clickListener.activity.exchangeButton.setBackgroundResource(R.drawable.exchange_btn_selector);
        }
        else if ((msg != null) && (msg.equals("-20")))
        {
          this.clickListener.activity.showErrorDialog(-20);
          // Unlike the other failure branches, this one leaves the send button unclickable, so the
          // user cannot resend from this screen.
          this.clickListener.activity.sendMsgButton.setClickable(false);
          this.clickListener.activity.sendMsgButton.setText("\u83b7\u53d6");
        }
        else
        {
          // The message text is kept on the activity as well as shown.
          this.clickListener.activity.unknownErrorMsg = JsonUtil.getString(json, "msgText");
          this.clickListener.activity.showErrorMessage(this.clickListener.activity.unknownErrorMsg);
          this.clickListener.activity.sendMsgButton.setText("\u83b7\u53d6");
          this.clickListener.activity.sendMsgButton.setClickable(true);
        }
      }
      catch (JSONException e)
      {
        this.clickListener.activity.showErrorDialog(-13);
        this.clickListener.activity.sendMsgButton.setText("\u83b7\u53d6");
        this.clickListener.activity.sendMsgButton.setClickable(true);
      }
    } else {
      this.clickListener.activity.showErrorDialog(-1);
      this.clickListener.activity.sendMsgButton.setText("\u83b7\u53d6");
      this.clickListener.activity.sendMsgButton.setClickable(true);
    }
  }
  
  @Override
  public void onFailure(IOException error)
  {
    this.clickListener.activity.showErrorDialog(-13);
    this.clickListener.activity.sendMsgButton.setText("\u83b7\u53d6");
    this.clickListener.activity.sendMsgButton.setClickable(true);
  }
  
  @Override
  public void onSuccess(Object result)
  {
    // The result is cast to JSONObject, so any other type throws here before handleResponse runs.
    handleResponse((JSONObject)result);
  }
}
