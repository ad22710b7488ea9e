/*
 * Dispatches result messages on the handler's thread: what 1000 passes the bundle's "response"
 * string to onSuccess; what -1000 passes its "failure" string to onFailure(String), then any
 * non-null obj to onFailure(IOException).
 */
package com.common.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

public abstract class StringHttpHandler extends Handler {

	public abstract void onFailure(IOException ioException);

	public void onFailure(String error) {
	}

	public abstract void onSuccess(String response);

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000://成功
			onSuccess(msg.getData().getString("response"));
			break;
		case -1000://失败
			onFailure(msg.getData().getString("failure"));
			if (msg.obj != null) {
				IOException ioException = null;
				try {
					// If obj is not an IOException, the cast error is swallowed and
					// onFailure(IOException) receives null.
					ioException = (IOException) msg.obj;
				} catch (Exception e) {
				}
				onFailure(ioException);
			}
			break;
		default:
			break;
		}
	}
}
