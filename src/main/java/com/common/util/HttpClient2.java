/*
 * Sends asynchronous GET and POST requests through one shared OkHttp client that is created on
 * first use and has a disk cache. Each public method builds a Request, can force revalidation, and
 * hands the request to execute. execute enqueues it with a ResponseCallback, which posts the
 * outcome to the caller's Handler as a message. POST bodies come from toJsonString, which
 * serializes a flat Map. The static client and cache are shared by every caller, and each call to
 * initClient replaces both.
 */
package com.common.util;

import android.os.Environment;
import android.os.Handler;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述: http请求辅助类
 */
public class HttpClient2 {

  /**
   * 日志标签
   */
  static final String TAG = HttpClient2.class.getSimpleName();

  public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

  private static Cache cache;

  /**
   * Null until initClient runs; execute creates it on the first request, so callers need not
   * initialize it themselves.
   */
  private static OkHttpClient client;

  /**
   * 将Map转换成JSON字符串
   */
  public static String toJsonString(Map params) {

    // Builds the text by hand and wraps every key and value in single quotes after converting it
    // to a string, so {a=1, b=x} becomes {'a':'1','b':'x'} and numbers become quoted text too.
    String jsonStr = "{";

    for (Object item : params.entrySet()) {
      Map.Entry row = (Map.Entry) item;
      jsonStr += "'" + escape(row.getKey()) + "':";
      jsonStr += "'" + escape(row.getValue()) + "',";
    }

    // Drops the comma left after the last entry; an empty map has no comma at this point and
    // produces {}.
    int end = jsonStr.lastIndexOf(",");
    if (end >= 0) {
      jsonStr = jsonStr.substring(0, end);
    }
    jsonStr += "}";

    return jsonStr;
  }

  /**
   * 转义反斜杠和单引号，防止参数破坏JSON结构
   */
  private static String escape(Object value) {
    // Doubles backslashes before it escapes quotes, so the backslash added for a quote is not
    // doubled again: a'b becomes a\'b. A null key or value becomes the text null.
    return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
  }

  /**
   * 初始化 okHttpClient
   */
  public static void initClient() {

    // Uses the JVM temp directory unless external storage is mounted.
    File fileDirectory = new File(System.getProperty("java.io.tmpdir"), "okhttp-cache");
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      fileDirectory = new File(Environment.getExternalStorageDirectory(), "okhttp-cache");
    }
    // Caps the cache at 10 × 1024 × 1024 = 10,485,760 bytes.
    cache = new Cache(fileDirectory, 10 * 1024 * 1024);
    client = new OkHttpClient();
    client.setConnectTimeout(5, TimeUnit.SECONDS);
    client.setCache(cache);
  }

  /**
   * 执行请求
   */
  private static void execute(Handler handler, Request request) {

    if (client == null) {
      HttpClient2.initClient();
    }

    // Taken before the call is enqueued and passed to the callback for its debug timing log.
    long startTime = System.currentTimeMillis();

    if (DebugLog.isDebugEnabled()) {
      DebugLog.debug(TAG, "start request" + request);
    }

    Request req = request;
    OkHttpClient mOkHttpClient = client;

    // enqueue returns at once; the result arrives on a library worker thread, and the caller sees
    // it only through handler messages.
    mOkHttpClient.newCall(req).enqueue(new ResponseCallback(startTime, handler));
  }

  /**
   * 发送GET请求
   *
   * @param url         the absolute of url,contains the parameters
   * @param ifUseCache  是否使用缓存
   * @param jsonHandler the response of data
   */
  public static void get(String url, boolean ifUseCache, Handler jsonHandler) {
    Request.Builder reqBuilder = new Request.Builder();

    if (!ifUseCache) {
      // maxAge 0 treats any cached copy as stale, so the client must fetch or revalidate; when
      // caching is allowed the normal cache rules apply.
      reqBuilder.cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build());
    }

    Request request = reqBuilder.url(url).build();
    execute(jsonHandler, request);
  }

  /**
   * 发送GET请求(ResponseHandler)
   *
   * @param url             the absolute of url,contains the parameters
   * @param ifUseCache      是否使用缓存
   * @param responseHandler the response of data
   */
  public static void get(String url, boolean ifUseCache, ResponseHandler responseHandler) {
    get(url, ifUseCache, (Handler) responseHandler);
  }

  /**
   * 发送GET请求(JsonResponseHandler)
   *
   * @param url             the absolute of url,contains the parameters
   * @param ifUseCache      是否使用缓存
   * @param responseHandler the response of data
   */
  public static void get(String url, boolean ifUseCache, JsonResponseHandler responseHandler) {
    get(url, ifUseCache, (Handler) responseHandler);
  }

  /**
   * Post异步请求
   */
  public static void post(String url, boolean ifUseCache, Map params, Handler jsonHandler) {

    // params must not be null, because toJsonString iterates it directly.
    String json = toJsonString(params);
    RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);

    Request.Builder reqBuilder = new Request.Builder();
    if (!ifUseCache) {
      reqBuilder.cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build());
    }

    Request request = reqBuilder.url(url).post(body).build();
    execute(jsonHandler, request);

  }
}
