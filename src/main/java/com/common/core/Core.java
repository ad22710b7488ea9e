/*
 * Every public call is a one-line wrapper that picks the act name and one of two base addresses,
 * then hands the map to post. Nothing blocks the caller: the request runs through
 * NetworkUtils.asyncRequest, and its outcome reaches the given handler. Callers build the whole
 * request map themselves. A reply must pass through decrypt before it is parsed as JSON.
 */
package com.common.core;

import android.content.Context;
import android.os.Handler;

import com.common.util.CryptoUtil;
import com.synoren.util.NetworkUtils;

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

	/**
	 * The act name is appended to the query string unchanged, so each wrapper's string must match
	 * the server's act exactly.
	 */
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

	/**
	 * The task calls, from addutask on, use TASK_API instead of API.
	 */
	public static void addutask(Context context, String account, Map params, Handler handler) {
		post(TASK_API + "addutask", params, handler);
	}

	public static void posttup(Context context, String account, Map params, Handler handler) {
		post(TASK_API + "posttup", params, handler);
	}

	public static void posttuptocheck(Context context, String account, Map params, Handler handler) {
		post(TASK_API + "posttuptocheck", params, handler);
	}

	/** Submits screenshots: each "pic_<group>_<n>" value is a path the picture upload answered. */
	public static void uploadpic(Context context, String account, Map params, Handler handler) {
		post(TASK_API + "uploadpic", params, handler);
	}

	/** Reads a reply body: DES hex to the JSON text ("" when it is not DES hex). */
	public static String decrypt(String body) {
		return CryptoUtil.decrypt(body);
	}

	/**
	 * The map is first turned into JSON, so its keys and values follow JSONObject's conversion.
	 * The whole JSON text is then encrypted into a single body string.
	 */
	private static void post(String url, Map params, Handler handler) {
		NetworkUtils.asyncRequest(url, CryptoUtil.encrypt(new JSONObject(params).toString()), handler);
	}
}
