/*
 * OkHttp callback that turns each finished call into a Message for the caller's Handler. A
 * successful body goes out with what 1000 and a "response" string; every other outcome goes out
 * with -1000 and a "failure" string. It runs on the client's worker thread, and sending through
 * the Handler moves the result onto that Handler's thread. When the handler is null, the result is
 * dropped.
 */
package com.common.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

final class ResponseCallback implements Callback {
  final long startTime;
  final Handler handler;

  ResponseCallback(long startTime, Handler handler) {
    this.startTime = startTime;
    this.handler = handler;
  }

  @Override
  public void onFailure(Request request, IOException e) {

    if (handler != null) {

      //创建消息对象
      Message message = Message.obtain();
      // Bundle就类似于Map 	 键值对关系  name => value
      Bundle bundle = new Bundle();
      // The exception itself also travels in obj, so JsonResponseHandler can pass it to onError.
      bundle.putString("failure", e.toString());
      message.setData(bundle);
      message.what = -1000;
      //存储错误内容
      message.obj=e;
      //发送消息
      handler.sendMessage(message);
    }
  }

  @Override
  public void onResponse(Response response) {

    if (DebugLog.isDebugEnabled()) {
      DebugLog.debug(HttpClient2.TAG, "end request,cost:" + (System.currentTimeMillis() + startTime));
    }

    if (handler != null) {
      Message message = Message.obtain();
      Bundle bundle=new Bundle();

      // isSuccessful covers 2xx codes only; any other status is reported as a failure carrying the
      // response's text description and no exception.
      if (response.isSuccessful()) {
        if (response.body() == null) {
          // A missing body is sent as success with an empty string, which JsonResponseHandler
          // turns into a null JSONObject.
          bundle.putString("response", "");
          message.setData(bundle);
          message.what = 1000;
          handler.sendMessage(message);
        } else {
          try {
        	  // string() reads the whole body on this worker thread; if the read fails, the catch
        	  // sends -1000 with the exception message instead.
        	  bundle.putString("response", response.body().string());
        	  message.setData(bundle);
        	  message.what = 1000;
        	  handler.sendMessage(message);
          } catch (Exception e) {
        	  bundle.putString("failure", e.getMessage());
        	  message.setData(bundle);
        	  message.what = -1000;
        	  handler.sendMessage(message);
          }
        }
      } else {
    	  bundle.putString("failure", response.toString());
    	  message.setData(bundle);
    	  message.what = -1000;
    	  //发送消息
    	  handler.sendMessage(message);
      }
    }
  }
}
