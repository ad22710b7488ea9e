/*
 * Wraps one shared OkHttp client for asynchronous GET and POST calls whose outcome is handed to an
 * Android Handler as a Message, and holds the endpoint strings the app calls. Each request method
 * builds a Request tagged with its URL, optionally forcing revalidation with max-age 0, and passes
 * it to makeRequest. makeRequest creates the client and its disk cache on first use and enqueues
 * the call. The callback turns the outcome into a Message whose what is SUCCESS or FAILURE, with
 * body or error text in its Bundle, and MyCallback turns those messages back into method calls.
 */
package com.common.util;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class OkHttpUtils {
	/**
	 * Shared by all requests; stays null until init runs, which makeRequest triggers on the first
	 * request if nobody called init earlier.
	 */
	private static OkHttpClient mOkHttpClient;
	/**
	 * Cache limit in bytes: 10 * 1024 * 1024 = 10,485,760.
	 */
	private static final int cacheSize = 10 * 1024 * 1024;// 10mb大小的缓存控制
	/**
	 * Kept in its own field so getCacheSize and clearCache can reach it; both treat a null cache,
	 * before init, as nothing to report or clear.
	 */
	private static Cache cache;

	public static void init() {
		// Starts from the download cache directory and switches to external storage only when it
		// is mounted, so the chosen directory depends on the storage state at the moment init
		// runs.
		File dataDir = Environment.getDownloadCacheDirectory();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dataDir = Environment.getExternalStorageDirectory();
		}
		cache = new Cache(dataDir, cacheSize);
		// Calling init again replaces both client and cache; calls already queued stay on the old
		// client, and cancle then reaches only the new one.
		mOkHttpClient = new OkHttpClient();
		// Only the connect timeout is set, to TIME_OUT (5) seconds; read and write timeouts keep
		// the library defaults.
		mOkHttpClient.setConnectTimeout(TIME_OUT, TimeUnit.SECONDS);
		mOkHttpClient.setCache(cache);
	}

	/** 客户端使用同步方法时使用 */
	public static void getString(String url, boolean isUseCache,
			StringHttpHandler handler) {
		// Delegates to getdata, which enqueues the call, so this returns before any response and
		// the result arrives later through the handler.
		getdata(url, isUseCache, handler);
	}

	/** 客户端同步方法，在客户端下载数据使用 */
	public static void postString(String url, boolean isUseCache,
			Map<String, String> params, StringHttpHandler handler) {
		// params must be non-null, since postFormEncodingdata iterates over it before building the
		// request.
		postFormEncodingdata(url, isUseCache, params, handler);
	}

	/** 客户端使用异步方法时使用 */
	public static void getJson(String url, boolean isUseCache,
			JsonResponseHandler handler) {
		// Same request path as getString; only the declared handler type differs.
		getdata(url, isUseCache, handler);
	}

	/** 客户端异步方法时，下载数据调用 */
	public static void postJson(String url, boolean isUseCache,
			Map<String, String> params, JsonResponseHandler handler) {
		postFormEncodingdata(url, isUseCache, params, handler);
	}

	/**
	 * 取消请求时使用 取消请求的时候url就是我们传入的
	 * @param url
	 */
	public static void cancle(String url) {
		mOkHttpClient.cancel(url);
	}

	/**
	 * get方法请求
	 * @params url,isUseCache,handler
	 * */
	public static void getdata(String url, boolean isUseCache, Handler handler) {
		Request.Builder builder = new Request.Builder();
		if (!isUseCache) {// 强制从服务器抓取数据
			// max-age 0 makes any stored copy count as stale, so the cache must check with the
			// server instead of answering from disk.
			CacheControl readable = new CacheControl.Builder()
					.maxAge(0, TimeUnit.SECONDS).build();
			builder.cacheControl(readable);
		}
		// The URL doubles as the tag, which is what lets cancle find this call later by URL.
		makeRequest(handler, builder.url(url).tag(url).build());
	}

	/**
	 *post方法请求方式，一般post的数据不适合过多，因为会出错
	 * */
	public static void postFormEncodingdata(String url, boolean isUseCache,
			Map<String, String> requestBody, Handler handler) {
		FormEncodingBuilder bb = new FormEncodingBuilder();
		// Pairs are added in the map's iteration order; a null map throws NullPointerException
		// here, before any request is made.
		for (Entry<String, String> map : requestBody.entrySet()) {
			bb.add(map.getKey(), map.getValue());
		}
		RequestBody body = bb.build();
		Request.Builder builder = new Request.Builder();
		if (!isUseCache) {
			CacheControl c = new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS)
					.build();
			builder.cacheControl(c);
		}
		// post(body) turns the request into a POST; the cache rule and URL tag match getdata.
		makeRequest(handler, builder.url(url).tag(url).post(body).build());
	}

	/**
	 * Content type of postStringdata bodies: JSON encoded as UTF-8.
	 */
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	/**
	 * post请求
	 * */
	public static void postStringdata(String url, boolean isUseCache,
			Map<String, String> requestBody, Handler handler) {
		// The map becomes a flat JSON object of string values, e.g. {a=1} is sent as {"a":"1"},
		// and goes as the raw body instead of form fields.
		RequestBody body = RequestBody.create(JSON, mapToJson(requestBody));
		Request.Builder builder = new Request.Builder();
		if (!isUseCache) {
			CacheControl c = new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS)
					.build();
			builder.cacheControl(c);
		}
		makeRequest(handler, builder.url(url).tag(url).post(body).build());
	}

	/**
	 * get和Post请求都会接到
	 * */
	private static void makeRequest(final Handler handler, Request request) {
		// Lazy creation lets callers issue requests without calling init themselves.
		if (mOkHttpClient == null) {
			init();
		}
		// Taken before enqueueing, so the logged cost includes time waiting in the dispatcher
		// queue as well as the network exchange.
		final long start = System.currentTimeMillis();
		if (LogUtils.isDebugEnabled()) {
			LogUtils.d(TAG, "start request" + request);
		}
		// 此处是异步请求
		OkHttpClient mOkHttpClients = mOkHttpClient;
		// enqueue returns at once; OkHttp runs the callbacks on its own worker threads, and
		// sending through the Handler moves the result onto the Handler's looper thread.
		mOkHttpClients.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException ex) {
				// With a null handler nothing is sent, so the caller never learns the outcome.
				if (handler != null) {
					Message msg = Message.obtain();
					Bundle b = new Bundle();
					b.putString(FAILURE_KEY, ex.toString());
					msg.setData(b);
					msg.what = FAILURE;
					// The exception goes both as text under FAILURE_KEY and as msg.obj; MyCallback
					// prefers obj, so only this path passes the original exception type on to
					// onError.
					msg.obj = ex;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onResponse(Response response) {
				if (LogUtils.isDebugEnabled()) {
					long end = System.currentTimeMillis();
					LogUtils.d(TAG, "end request,cost:" + (end - start));
				}
				// Built before the status check so both the success and the error branch fill the
				// same Message and Bundle.
				Message msg = Message.obtain();
				Bundle b = new Bundle();
				// Codes 200 to 299 count as success; anything else, such as 404 or 500, takes the
				// else branch.
				if (response.isSuccessful()) {// 获取是否是2xx的成功请求状态码
					if (handler != null) {
						if (response.body() != null) {
							try {
								// string() reads the whole body into memory; if reading fails, the
								// catch reports FAILURE with only the message text and leaves
								// msg.obj unset.
								b.putString(SUCCESS_KEY, response.body()
										.string());
								msg.setData(b);
								msg.what = SUCCESS;
								handler.sendMessage(msg);
							} catch (Exception e) {
								b.putString(FAILURE_KEY, e.getMessage());
								msg.setData(b);
								msg.what = FAILURE;
								handler.sendMessage(msg);
							}
						} else {// 请求返回空
							// A missing body still counts as success and is delivered as the empty
							// string.
							b.putString(SUCCESS_KEY, "");
							msg.setData(b);
							msg.what = SUCCESS;
							handler.sendMessage(msg);
						}
					}
				} else {// 服务器返回code码问题想
					// The error text is the response summary (protocol, code, message, URL), not
					// the body, so error bodies from the server are not passed on.
					b.putString(FAILURE_KEY, response.toString());
					msg.setData(b);
					msg.what = FAILURE;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}

			}
		});

	}

	/**
	 * Builds the object by hand: each key and value is escaped and quoted by JSONObject.quote and
	 * followed by a comma, then the last comma is cut off. For {a=1, b=x"y} the result is
	 * {"a":"1","b":"x\"y"}, and an empty map gives {}. Numbers are sent quoted, as strings, and
	 * pair order follows the map's iteration order.
	 */
	public static String mapToJson(Map<String, String> params) {
		String content = "{";
		Set<?> collection = params.entrySet();
		for (Object object : collection) {
			@SuppressWarnings("unchecked")
			Entry<String, String> me = (Entry<String, String>) object;
			String key = me.getKey();
			String value = me.getValue();
			content += JSONObject.quote(key) + ":";
			content += JSONObject.quote(value) + ",";
		}
		if (!params.isEmpty())
			content = content.substring(0, content.lastIndexOf(","));
		content += "}";
		return content;
	}

	static final String TAG = OkHttpUtils.class.getSimpleName();
	/**
	 * SUCCESS and FAILURE are the Message.what codes makeRequest sends and MyCallback checks;
	 * SUCCESS_KEY and FAILURE_KEY name the Bundle entries holding the body or the error text.
	 */
	public static final int SUCCESS = 1000;
	public static final String SUCCESS_KEY = "response";
	public static final int FAILURE = -1000;
	public static final String FAILURE_KEY = "failure";
	/**
	 * Seconds; init uses it only for the connect timeout.
	 */
	public static final int TIME_OUT = 5;

	/** Handler for getdata/postStringdata that hands over the body, or the failure (no Call is kept). */
	public static abstract class MyCallback extends Handler {
		public abstract void onResponse(String response);

		public abstract void onError(Call call, Exception e);

		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if (msg.what == SUCCESS) {
				onResponse(msg.getData().getString(SUCCESS_KEY));
			} else if (msg.what == FAILURE) {
				// The Call argument is always null. A network failure passes its original
				// exception from msg.obj; read errors and non-2xx replies are wrapped in a new
				// IOException holding the FAILURE_KEY text.
				onError(null, msg.obj instanceof Exception ? (Exception) msg.obj
						: new IOException(msg.getData().getString(FAILURE_KEY)));
			}
		}
	}

	/**
	 * Returns the bytes currently stored, or 0 when init has not run or reading the size throws,
	 * so 0 alone does not prove the cache is empty.
	 */
	public static long getCacheSize() {
		try {
			if (cache != null)
				return cache.getSize();
		} catch (IOException e) {
		}
		return 0;
	}

	/**
	 * Does nothing before init; an IOException during eviction is swallowed, so callers cannot
	 * tell whether entries remain.
	 */
	public static void clearCache() {
		try {
			if (cache != null)
				cache.evictAll();
		} catch (IOException e) {
		}
	}
	// 接口
  public static final String HOST_ADDRESS ="http://api.shop.example/";
	/**
	 * Each endpoint is HOST_ADDRESS plus a query whose act parameter selects the operation, so
	 * changing HOST_ADDRESS moves all of them together.
	 */
	public static final String LOGIN_GENCODE = HOST_ADDRESS
			+ "api?act=logingen";// 短信验证码发送地址
	public static final String CODE_IVALID_INTF = HOST_ADDRESS
	    + "api?act=res"; // 验证码验证地址
    /**
     * Same URL as REGINSTER_INTF.
     */
    public static final String REGINSTER_IVALID_INTF = HOST_ADDRESS
    + "api?act=reg"; // 验证码验证地址
	public static final String LOGIN_INTF = HOST_ADDRESS + "api?act=login";// 登录地址
	public static final String LOGIN_VAL = HOST_ADDRESS + "api?act=loginval";// 新注册接口的接口
	public static final String REGINSTER_INTF = HOST_ADDRESS + "api?act=reg";// 注册地址
	/**
	 * Same URL as CODE_IVALID_INTF.
	 */
	public static final String PWD_RESET_INTF = HOST_ADDRESS + "api?act=res";// 重置密码
	public static final String ACCOUNT_GET_INTF = HOST_ADDRESS + "api?act=view";
	public static final String POST_LOG_INTF = HOST_ADDRESS + "api?act=plog";// 发送日志
	public static final String ACCOUNT_UPDATE_WX_INTF = HOST_ADDRESS + "api?act=savewxopen";// 用户更新微信
	public static final String ACCOUNT_NOTPHONE_UPDATE =HOST_ADDRESS + "api?act=upnphone";//用户更新非电话用户
	public static final String INVITE_LIST_INTF = HOST_ADDRESS + "api?act=inv";
	//首页红包、彩金、赚钱按钮的数值接口
	public static final String GET_TOTAL_INTF = HOST_ADDRESS + "api?act=tl";//分享的标题之类的数据接口
	public static final String GET_TOTAL_INTF_EXTRA = HOST_ADDRESS + "api?act=tlextra";
	public static final String OPEN_RED_ENVELOPE = HOST_ADDRESS + "api?act=open";//开红包的接口
	public static final String INVITE_DATA_INTF = HOST_ADDRESS + "api?act=invdt";//红包首页的邀请好友页面
	public static final String TO_ACTIVE_DATA_INTF = HOST_ADDRESS + "api?act=to_act";//首页分享接口数据
	public static final String LOTTERY_INTF = HOST_ADDRESS + "api?act=lottery";//抽奖
	public static final String LOTTERY_RECHARGE_INTF = HOST_ADDRESS + "api?act=lotteryRecharge";//抽奖机会兑换
	public static final String ACCOUNT_UPDATE_INTF = HOST_ADDRESS + "api?act=upuser";//更新用户名
	public static final String ADINFO_INTF = HOST_ADDRESS + "api?act=adl";// 开机广告页的接口
	public static final String GOODS_LIST_INTF=HOST_ADDRESS+"api?act=glist";//物品列表接口
	public static final String GOODS_EXCHANGE_INTF=HOST_ADDRESS+"api?act=exc";//兑换商品接口
	public static final String GOODS_EXCHANGE_N_INTF=HOST_ADDRESS+"api?act=excn";//新兑换商品接口
	public static final String GOODSEXCHANGE_LIST_INTF=HOST_ADDRESS+"api?act=exg";//边框列表接口
	public static final String GOODSEXCHANGE_ORDER_INTF=HOST_ADDRESS+"api?act=exord";//发起订单的提现接口
	public static final String GOODSCASHING_UPDATE=HOST_ADDRESS+"api?act=savecoupon";
	public static final String HYHDETAIL=HOST_ADDRESS+"api?act=hyhdetail";//详情
	/**
	 * A page path under HOST_ADDRESS rather than an act query.
	 */
	public static final String PRESENT = HOST_ADDRESS + "present.jsp";
	/**
	 * A fixed URL on a separate host; it does not follow HOST_ADDRESS.
	 */
	public static final String JNI_ADDRESS = "http://ad-analysis.pconline.com.cn/tr.jsp";
	/**验证登录的接口*/
	public static final String PARAM_INFT =  HOST_ADDRESS + "api?act=val";
	/**投资接口*/
	public static final String STOCK_COLLECT =  HOST_ADDRESS + "api?act=getstockcode";
	/**
	 * 取消订单
	 */
	public static final String GOODSEXCHANGE_ORDER_CANCLE = HOST_ADDRESS+"api?act=ordcancle";
	/**
	 * 安装接口
	 */
	public static final String INSTALL = HOST_ADDRESS + "api?act=inst";
	/**
	 * 签到接口
	 */
	public static final String SIGN_IN = HOST_ADDRESS + "api?act=signin";
	/**
	 * 邀请好友分享接口
	 * 包括：用户被邀请的数量，邀请好友可获得的钱数，邀请二维码url和描述，
	 * 分享标题和描述
	 */
	public static final String GET_DETAIL_INTF = HOST_ADDRESS + "api?act=detail";
	/**
	 * 再来一次接口
	 */
	public static final String PLAY_AGAIN = HOST_ADDRESS + "api?act=shared";
	/**
	 * 获取type对应的动画类型
	 * act=pig 获取兑换的动画类型，1:加，2：乘，3：幸运值
	 */
	public static final String SHOW_PIG_GAME_AND_ANIM_TYPE = HOST_ADDRESS + "api?act=pig";
	//交出活动接口
	public static final String ACTIVELOG = HOST_ADDRESS + "api?act=actlog";
	//任务接口
	public static final String GET_TASK = "http://api.shop.example/taskapi?act=gettask";//获取三个任务
	/**
	 * The task endpoints write their host out in full instead of using HOST_ADDRESS, so changing
	 * HOST_ADDRESS does not move them.
	 */
	public static final String TASK_LIST = "http://api.shop.example/taskapi?act=tasklist";//滑动界面中的任务列表
	public static final String USERTASK_LIST = "http://api.shop.example/taskapi?act=utasklist";//我的任务列表
	public static final String MORE_NOTICE = "http://api.shop.example/taskapi?act=notice";//最新公告
	
	//商城接口
	public static final String HUAYOUHUI_SERVER="http://mall.shop.example/";
	/**
	 * Also written out in full, like the task endpoints, not built from HUAYOUHUI_SERVER.
	 */
	public static final String GET_TASK_INTRODUCE_PIC = "http://api.shop.example/taskapi?act=getIncPic";//欠款分类的图片
	/**
	 * Mall endpoints are HUAYOUHUI_SERVER plus an appapi query whose act parameter selects the
	 * operation.
	 */
	public static final String HYH_ORDER_LIST = HUAYOUHUI_SERVER+"appapi?act=orderlist";//全部订单 
	public static final String HYH_WEIXIN = HUAYOUHUI_SERVER+"appapi?act=weixin";
	public static final String HYH_ISUPDATE = HUAYOUHUI_SERVER+"appapi?act=isup";//强制更新数据
	public static final String HYH_ADDRESS_ADDRESS = HUAYOUHUI_SERVER+"appapi?act=address";//默认地址
	public static final String HYH_ADDRESS_ADDADDRESS = HUAYOUHUI_SERVER+"appapi?act=addaddress";//保存地址 
	public static final String HYH_ADDRESS_CHANGEADDRESS = HUAYOUHUI_SERVER+"appapi?act=changeaddress";
	public static final String HYH_ADDRESS_ALLADDRESS = HUAYOUHUI_SERVER+"appapi?act=alladdress";
	public static final String HYH_ADDRESS_GETCHANGEADDRESS = HUAYOUHUI_SERVER+"appapi?act=getchangeaddress";//修改订单的 再得到最新的接口 
	public static final String HYH_COUPONLOGUNEWNUSELIST = HUAYOUHUI_SERVER+"appapi?act=getnewunusecplog";//优惠券接口 
	public static final String HYH_COUPONLOGUNUSELIST = HUAYOUHUI_SERVER+"appapi?act=getunusecplog";//非全款商品可用优惠券接口 
	public static final String HYH_INVITATION_ALLCOUPONLOG = HUAYOUHUI_SERVER+"appapi?act=getinvitecplog";//邀请好友优惠券接口 
	public static final String HYH_INVITATION_SHARE = HUAYOUHUI_SERVER+"appapi?act=share";//邀请好友分享接口 
	public static final String HYH_INVIT_LIST = HUAYOUHUI_SERVER+"appapi?act=invitlist";//邀请好友列表接口 
	public static final String HYH_COUPON_GETCPLOG = HUAYOUHUI_SERVER+"appapi?act=getcplog";//获取红包券列表接口
	public static final String HYH_BUY = HUAYOUHUI_SERVER+"appapi?act=listtimes";
	public static final String HYH_ORDER_BARGAIN = HUAYOUHUI_SERVER+"appapi?act=orderbargain";//砍一刀化接口
	public static final String HYH_ORDER_COUNT_BARGAIN = HUAYOUHUI_SERVER+"appapi?act=ordercountbargain";//砍一刀总数接口
	public static final String HYH_ORDER_SUBMIT_BARGAIN = HUAYOUHUI_SERVER+"appapi?act=submitorderbargain";//确认砍的接口
	public static final String HYH_ORDER_PAIDLIST = HUAYOUHUI_SERVER+"appapi?act=orderpaidlist";//已付款订单接口
	public static final String HYH_ORDER_TOPAYLIST = HUAYOUHUI_SERVER+"appapi?act=ordertopaylist";//待付款订单列表接口
	public static final String HYH_COLLECTLIST = HUAYOUHUI_SERVER+"appapi?act=collectlist";//已收藏的接口
	public static final String HYH_CANCELCOLLECTS = HUAYOUHUI_SERVER+"appapi?act=cancelcollects";//已收藏取消的接口
	public static final String HYH_MINE_GET_INTF = HUAYOUHUI_SERVER + "appapi?act=my";//查看用户接口
	public static final String HYH_MINE_UPDATE = HUAYOUHUI_SERVER + "appapi?act=update";//更新用户接口
	public static final String HYH_ORDER_COUNT = HUAYOUHUI_SERVER + "appapi?act=ordercount";//订单totalcount接口
	public static final String HYH_ORDER_CHECK = HUAYOUHUI_SERVER + "appapi?act=ordercheck";//提交订单信息判断进行了那一步的验证接口
	public static final String HYH_ORDER_SUBMIT = HUAYOUHUI_SERVER + "appapi?act=submitorder";//提交订单信息接口
	public static final String HYH_NOREG = HUAYOUHUI_SERVER + "appapi?act=noreg";//非注册用户提交信息接口
	public static final String HYH_NEWS_GETMSG = HUAYOUHUI_SERVER + "appapi?act=getmsg";//获取未读信息acitvity接口
	public static final String HYH_NEWS_DLMSG = HUAYOUHUI_SERVER + "appapi?act=dlmsg";//获取删除信息接口
	public static final String HYH_MSGRED = HUAYOUHUI_SERVER + "appapi?act=msgred";//修改小红点的接口
	public static final String HYH_INDEX_RECOMMNED = HUAYOUHUI_SERVER + "appapi?act=index";//首页推荐的接口
	public static final String HYH_INDEX_RECOMMNED_SALEGOODS = HUAYOUHUI_SERVER + "appapi?act=salegoods";//首页推荐的接口
	public static final String HYH_RECOMMNED_GOODSCOLLECT = HUAYOUHUI_SERVER + "appapi?act=collect";//收藏接口
	public static final String HYH_RECOMMNED_GOODSDETAIL = HUAYOUHUI_SERVER + "appapi?act=goodsdetail";//商品详情接口
	public static final String HYH_SEARCH = HUAYOUHUI_SERVER + "appapi?act=searchoption";//筛选信息接口
	public static final String HYH_SEARCHRESULT = HUAYOUHUI_SERVER + "appapi?act=dooptionsearch";//筛选结果接口
	public static final String HYH_SEARCHHISTORY = HUAYOUHUI_SERVER + "appapi?act=searchedit";//历史记录接口
	public static final String HYH_SEARCHDELETE = HUAYOUHUI_SERVER + "appapi?act=delusl";//删除历史记录接口
	public static final String HYH_ORDER = HUAYOUHUI_SERVER + "appapi?act=order";//订单接口
	public static final String HYH_ORDER_DETAIL = HUAYOUHUI_SERVER + "appapi?act=orderdetail";//订单详情接口
	public static final String HYH_ORDER_CANCELORDER = HUAYOUHUI_SERVER + "appapi?act=cancelorder";//取消未付款接口
	public static final String HYH_ORDER_DELETEORDER = HUAYOUHUI_SERVER + "appapi?act=deleteorder";//未付款删除订单
	public static final String HYH_ORDER_ALIPAYINFO = HUAYOUHUI_SERVER + "appapi?act=alipayInfo";//传给我支付宝接口
	public static final String HYH_ORDER_SYNCVERIFY = HUAYOUHUI_SERVER + "appapi?act=syncverify";//阿里回证校验接口
}
