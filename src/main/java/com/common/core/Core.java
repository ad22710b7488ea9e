package com.common.core;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.common.util.CryptoUtil;
import com.synoren.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app server's protected calls. Each posts its request map to the act of the same name: the
 * map as JSON, DES-encrypted with CryptoUtil (hex), as the text/plain body of
 * NetworkUtils.asyncRequest. The reply is DES hex too; NetworkUtils' handlers read it through
 * decrypt(). The context and account arguments of the callers are not sent: the map holds the
 * account.
 */
public class Core {

	private static final String API = "http://api.shop.example/api?act=";
	private static final String TASK_API = "http://api.shop.example/taskapi?act=";

	/** Sends an SMS code: {account, type}. */
	public static void login(Context context, String account, Map params, Handler handler) {
		post(API + "login", params, handler);
	}

	/** Logs in, or registers, with the SMS code: {account, code, versionCode, channel, invic}. */
	public static void reg(Context context, String account, Map params, Handler handler) {
		post(API + "reg", params, handler);
	}

	public static void excn(Context context, String account, Map params, Handler handler) {
		post(API + "excn", params, handler);
	}

	public static void signin(Context context, String account, Map params, Handler handler) {
		post(API + "signin", params, handler);
	}

	public static void adl(Context context, String account, Map params, Handler handler) {
		post(API + "adl", params, handler);
	}

	public static void addutask(Context context, String account, Map params, Handler handler) {
		post(TASK_API + "addutask", params, handler);
	}

	public static void posttup(Context context, String account, Map params, Handler handler) {
		post(TASK_API + "posttup", params, handler);
	}

	public static void posttuptocheck(Context context, String account, Map params, Handler handler) {
		post(TASK_API + "posttuptocheck", params, handler);
	}

	/** Uploads screenshots: each "pic_<group>_<n>" value is a local path, sent as Base64. */
	public static void uploadpic(Context context, String account, Map params, Handler handler)
			throws IOException {
		Map body = new HashMap(params);
		for (Object key : params.keySet()) {
			if (String.valueOf(key).startsWith("pic_")) {
				body.put(key, Base64.encodeToString(read(String.valueOf(params.get(key))), Base64.NO_WRAP));
			}
		}
		post(TASK_API + "uploadpic", body, handler);
	}

	/** Reads a reply body: DES hex to the JSON text ("" when it is not DES hex). */
	public static String decrypt(String body) {
		return CryptoUtil.decrypt(body);
	}

	private static void post(String url, Map params, Handler handler) {
		NetworkUtils.asyncRequest(url, CryptoUtil.encrypt(new JSONObject(params).toString()), handler);
	}

	private static byte[] read(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
