/*
 * Fetches key/value settings from a config service over HTTP, caches them in SharedPreferences,
 * and serves reads from that cache. updateConfig must run first: it builds the request URL from
 * manifest meta-data, opens the preferences file, then runs the update work on a background
 * thread. getValueFromJSONObj stores each JSON field and records what arrived and what changed.
 * The preferences handle, URL and both maps are static, so every instance shares them.
 */
package com.velrelin.android.basic.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 在线参数更新的实现类
 * 
 * 获取更新数据：
 * MFConfigService.getInstance().getConfig(String key);
 * 
 * 如果需要调用更新的接口，需要传入上下文环境，即Context context。否则会无法更新
 * MFConfigService.getInstance().updateConfig(context);
 * 
 * 如果需要实现自定义回调内容，需要创建一个MFConfigListener的对象，传入接口
 * 
 */
public class MFConfigService {
	/**
	 * Per-instance callback set by setOnReceiveJSON, unlike the static state below.
	 */
	MFConfigService$OnReceiveJson onReceiveJson;
	
	/**
	 * Set by initUrlAndAppKey and stays null if the package lookup throws NameNotFoundException.
	 */
	static String baseUrl;
	static SharedPreferences pref = null;
	private static String PREF_NAME = "mofan.config";
	/**
	 * Holds every pair of the latest response; cleared at the start of each parse.
	 */
	static Map receiveMap = new HashMap();
	/**
	 * Holds only pairs that were new or differed from the stored value; cleared with receiveMap.
	 */
	static Map changeMap = new HashMap();
	
	MFConfigService(){
	}
	
	public static MFConfigService getInstance(){
		return MFConfigService$Instance.service;
	}
	/**
	 * 接发送 get的请求
	 * @param url 请求的url链接
	 * @return
	 */
	final String getRequest(String url){
		// Stays empty for a null or empty URL and for any status other than 200.
		String res = "";
		if(url == null || url.equals("")){
			return res;
		} else{
			final HttpGet request = new HttpGet(url);
			try {
				final HttpClient client = new DefaultHttpClient();
				final HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					res = EntityUtils.toString(response.getEntity());
				} 
			} catch (Exception e) {
				// a failed request reaches the caller, whose listener then gets onFailed
				throw new RuntimeException(e);
			}
		}
		return res ;
	}

	/**
	 * 从JSONObject中读取数据，并针对每条数据进行对比是否有更新。
	 * @param jobj
	 */
	final void getValueFromJSONObj(JSONObject jobj){
		final Iterator<String> it = jobj.keys();
		final SharedPreferences.Editor editor = pref.edit();
		receiveMap.clear();
		changeMap.clear();
		while(it.hasNext()){
			final String key = it.next();
			final String value = jobj.optString(key);
			receiveMap.put(key, value);
			// Example: with a=1 stored and a response of a=1 and b=2, only b is written and put in
			// changeMap, while receiveMap gets both.
			if(!pref.contains(key) || (pref.contains(key) && !pref.getString(key, "").equals(value))){
				editor.putString(key, value);
				// Commits once per changed key, writing to storage synchronously.
				editor.commit();
				changeMap.put(key, value);
			}
		}
	}
	
	/**
	 * 私有方法， 在内部加载应用的AppKey
	 * @param context
	 */
	private void initUrlAndAppKey(Context context){
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		String appKey = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			appKey = (String) applicationInfo.metaData.get("MOFANG_APPKEY");
			baseUrl = "http://m.config-service.example/online_config/?app_key=" + appKey;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("MFConfigService", "没有获取到appKey : " + appKey);
		}
		
	}
	
	/**
	 * 在新线程中调用更新的实现方法
	 * @param context
	 * @param configListener
	 */
	private void update(final Context context, final MFConfigListener configListener) {
		
		// Each update call creates a new thread pool.
		final ExecutorService executor = Executors.newCachedThreadPool();
		
		executor.execute(new MFConfigService$1(this, configListener, context));
	}

	
	/**
	 *  根据key值，获取配置表中的对应内容
	 * @param key 根据后台键值对中的key获取相对应的value
	 * @return
	 */
	public String getConfig(String key){
		// Returns an empty string before any updateConfig call, and also for a key that was never
		// stored.
		if(pref == null)
			return "";
		else
			return pref.getString(key, "");
	}

	/**
	 * 该方法可以让客户程序获得相应json的字符串，并根据返回的json格式再做相应的处理
	 * @param onReceiveJson
	 */
	public void setOnReceiveJSON(MFConfigService$OnReceiveJson onReceiveJson) {
		this.onReceiveJson = onReceiveJson;
	}

	/**
	 * 调用更新的接口
	 * @param context
	 */
	public void updateConfig(Context context){
		updateConfig(context, null) ;
	}
	
	/**
	 * 调用更新的接口
	 * @param context
	 * @param configListener 参数更新的回调，将更新好的参数以参数的形式返回给用户。
	 */
	public void updateConfig(Context context, MFConfigListener configListener){
		
		if(context == null){
			Log.e("MFConfigService", "请传入正确的Context对象");
		}
		
		// The URL and the preferences handle must be set before update starts, because the
		// background work reads both.
		initUrlAndAppKey(context);
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		update(context, configListener);
	}
	
}
