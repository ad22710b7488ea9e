/*
 * Handler base class that turns ResponseCallback messages into typed callbacks on the handler's
 * own thread. Code 1000 parses the response string into a JSONObject for onSuccess. Code -1000
 * calls onFailure with the error text and then onError with the attached exception.
 */
package com.common.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: JSONObject 处理器
 */
public abstract class JsonResponseHandler extends Handler {

  public abstract void onSuccess(JSONObject responose);

  public abstract void onError(IOException e2);

  /**
   * handleFailureMessage  访问出错
   */
  public void onFailure(String errorInfo) {

  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    //success
    if (msg.what == 1000) {
      String response = msg.getData().getString("response");
      JSONObject json = null;
      // An empty or unparsable body reaches onSuccess as null instead of as an error, so
      // subclasses must check for null.
      if (response != null && !response.isEmpty()) {
        try {
          json = new JSONObject(response);
        } catch (JSONException e) {

        }
      }
      onSuccess(json);
    } else if (msg.what == -1000) {
      String errorInfo = msg.getData().getString("failure");
      onFailure(errorInfo);
      IOException ex = null;
      try {
        // Only network failures put an exception in obj; non-2xx responses and body read errors
        // leave it null, and the catch turns any other object into null as well.
        ex = (IOException) msg.obj;
      } catch (Exception e) {
      }
      onError(ex);
    }
  }
}
