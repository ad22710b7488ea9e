/*
 * Runs HTTP requests on one shared OkHttpClient and reports the result as a Message to the
 * caller's Handler, whose handleMessage runs on that Handler's thread. The Message carries the
 * code 1000 or -1000 and a string under "response" or "exception". The handler base classes read
 * those same literals, pass a non-empty response through Core.decrypt and their own parse, and
 * then call onSuccess or onFailure. JsonHandler parses the text to a JSONObject, while
 * SimpleHandler keeps the string.
 */
package com.synoren.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.core.Core;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils {

	private static final String EXCEPTION_KEY = "exception";
	private static final int FAILURE = -1000;
	private static final String RESPONSE_KEY = "response";
	private static final int SUCCESS = 1000;
	private static final String TAG = "NetworkUtils";

	public static final MediaType TEXT = MediaType
			.parse("text/plain; charset=utf-8");

	private static OkHttpClient mOkHttpClient = null;

	static {
		mOkHttpClient = new OkHttpClient();
	}

	public static void asyncRequest(String url, String json,
			final Handler handler) {

		Request.Builder mBuilder = new Request.Builder();

		Request request = null;

		// A non-null json is sent as a text/plain POST body; null makes a GET.
		if (json != null) {
			request = mBuilder.url(url).post(RequestBody.create(TEXT, json)).build();
		} else {
			request = mBuilder.url(url).build();
		}

		Log.i(TAG, url);
		if (json != null) {
			Log.i(TAG, json);
		}

		try {
			// Callbacks run on OkHttp's worker threads, so results reach the caller only through
			// handler; with a null handler the outcome is dropped.
			mOkHttpClient.newCall(request).enqueue(new Callback() {

				@Override
				public void onFailure(Request failedRequest, IOException e) {
					if (handler != null) {
						Message msg = new Message();
						msg.what = FAILURE;
						msg.getData().putString(EXCEPTION_KEY,
								e.getMessage());
						handler.sendMessage(msg);
					}
				}

				@Override
				public void onResponse(Response response) {
					if (handler != null) {
						Message msg = new Message();
						try {
							if (response.isSuccessful()) {
								msg.what = SUCCESS;
								String lastMsg = response.body().string();
								msg.getData().putString(RESPONSE_KEY, lastMsg);
							} else {
								// A non-2xx reply counts as a failure, with its body text as the
								// failure message.
								msg.what = FAILURE;
								msg.getData().putString(EXCEPTION_KEY,
										response.body().string());
							}
						} catch (Exception e) {
							// An error while reading the body replaces the message with "error".
							msg.what = FAILURE;
							msg.getData().putString(EXCEPTION_KEY, "error");
						}
						handler.sendMessage(msg);
					}
				}
			});
		} catch (Exception e) {
			// Errors from building or enqueueing the call are only printed; the handler gets no
			// message.
			e.printStackTrace();
		}
	}

	public static abstract class JsonHandler extends NetworkHandler {

		@Override
		protected JSONObject parse(String str) throws JSONException {
			return new JSONObject(str);
		}
	}

	public static abstract class NetworkConsHandler extends Handler {

		/**
		 * The context is held weakly, so a pending reply does not keep it alive.
		 */
		protected WeakReference mContext = null;

		/**
		 * The implicit Handler() constructor binds to the constructing thread's Looper, which is
		 * where handleMessage runs.
		 */
		public NetworkConsHandler(Context context) {
			mContext = new WeakReference(context);
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == 1000) {
				String response = (String) message.getData().get("response");
				try {
					// An empty body gives onSuccess(null); an exception from decrypting or parsing
					// becomes onFailure with that exception's message.
					if (response.isEmpty()) {
						onSuccess(null);
					} else {
						onSuccess(parse(Core.decrypt(response)));
					}
				} catch (Exception e) {
					onFailure(new IOException(e.getMessage()));
				}
			} else {
				onFailure(new IOException((String) message.getData().get(
						"exception")));
			}
		}

		protected abstract void onFailure(IOException exception);

		protected abstract void onSuccess(Object result);

		protected abstract Object parse(String str);
	}

	/**
	 * Same dispatch as NetworkConsHandler, but without the context and with a parse that may throw
	 * JSONException.
	 */
	public static abstract class NetworkHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1000) {
				String response = (String) message.getData().get("response");
				try {
					if (response.isEmpty()) {
						onSuccess(null);
					} else {
						onSuccess(parse(Core.decrypt(response)));
					}
				} catch (Exception e) {
					onFailure(new IOException(e.getMessage()));
				}
			} else {
				onFailure(new IOException((String) message.getData().get(
						"exception")));
			}
		}

		protected abstract void onFailure(IOException exception);

		protected abstract void onSuccess(Object result);

		protected abstract Object parse(String str) throws JSONException;
	}

	public static abstract class SimpleHandler extends NetworkConsHandler {
		public SimpleHandler(Context context) {
			super(context);
		}

		@Override
		protected String parse(String str) {
			return str;
		}
	}
}
