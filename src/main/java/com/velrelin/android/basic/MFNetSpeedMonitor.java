/*
 * Measures per-request network timing and queues it for upload. start stores a request's start
 * time in a shared map keyed by URL, and end or webViewEnd looks that time up, computes the
 * elapsed milliseconds and writes a network record tied to the current session's app-info row.
 * recordStartTime creates that session row. initCurrentArea locates the device, stores province
 * and city, then getRecordInfo asks the server whether to keep recording, how many entries to keep
 * and whether to include images. Those flags are static state read by start and end and copied
 * into the session row, and generateSendData later turns the stored rows into a JSON array plus
 * the ids that clearData can remove.
 */
package com.velrelin.android.basic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.velrelin.android.basic.notification.MFPreferencesUtils;
import com.velrelin.android.basic.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网速测试功能
 *
 */
public class MFNetSpeedMonitor {

    /**
     * HTTP and WEB are the type codes stored with each network record; getRequestType picks WEB
     * only on the webViewEnd path.
     */
    private final static int HTTP = 0;                      //url数据类型:HTTP请求
    private final static int WEB = 1;                       //url数据类型：WEBVIEW请求
    private final static String MATCH_TIME = "match_time";  //记录时间的SharePreferences文件
    private final static String AREA_INFO = "area_info";    //记录地区信息的SharePreferences文件

    /**
     * Session timestamp in yyyyMMddHHmmss form, set by recordStartTime; end looks up the session
     * row by it.
     */
    private static String appStartTime;
    /**
     * Set from the server reply, or forced false on any query or location failure; while false,
     * start stores no times and end records nothing.
     */
    static boolean recordStatus = true;                    //记录状态，根据返回的recordStatus判断是否需要继续记录
    static boolean isRecordImage = true;
    /**
     * Overwritten by the server's max value; updateRecordInfo copies it into the session row, and
     * generateSendData caps each session's output by that stored value.
     */
    static int maxLimit = 50;                               //默认最多记录50条数据，具体数量由服务器返回的max决定

    static final String uri = "http://stats.example/service/netspeed.jsp";
    /**
     * Pending start times keyed by URL, held in a concurrent map so start and end can run on
     * different threads. Two requests to the same URL share one entry, so a second start
     * overwrites the first time.
     */
    private static ConcurrentHashMap maps = new ConcurrentHashMap();

    /**
     * Master switch set by setMonitorEnable; it defaults to off, so start, end, webViewEnd,
     * recordStartTime and initCurrentArea return at once until it is enabled.
     */
    private static boolean isOpenmonitor = false;

    static DecimalFormat decimalFormat;

    /**
     * 开始计时，记录请求开始时间(适合通过httpget等形式获取数据，imageview除外)
     * @param context ApplicationContext
     * @param url 请求的url地址，用于作为key值，!不允许为空
     */
    public static void start(Context context, String url) {
        if (!isOpenmonitor) {
            return;
        }
        // The URL is the map key, so null or empty URLs are ignored; no time is stored while
        // recordStatus is false, which keeps the map from growing while recording is off.
        if (recordStatus && url != null
                && !"".equals(url)) {
            maps.put(url, System.currentTimeMillis());
        }
    }

    /**
     * 请求结束,测量并记录网速(适合通过httpget等形式获取数据，imageview除外)
     * @param context ApplicationContext
     * @param url 请求的url地址，用于作为key值，!不允许为空
     * @param isImage 当前请求是否是请求图片
     * @param size 请求返回数据的大小
     * @param statusCode http请求返回的状态码:404,200,500等
     */
    public static void end(Context context, String url, boolean isImage, long size, int statusCode) {
        if (!isOpenmonitor) {
            return;
        }
        if (url != null && !"".equals(url)) {
            // Passes isWebView as false, so the record is typed HTTP.
            end(context, url, false, isImage, size, statusCode);
        }
    }

    /**
     * 请求结束，记录时间(适合webview)
     * @param context ApplicationContext
     * @param url 请求的url地址，用于作为key值，!不允许为空
     * @param statusCode http请求返回的状态码:404,200,500等
     */
    public static void webViewEnd(Context context, String url, int statusCode) {
        if (!isOpenmonitor) {
            return;
        }
        if (url != null && !"".equals(url)) {
            // WebView loads report no size and are not treated as images, so size 0 and isImage
            // false are passed.
            end(context, url, true, false, 0, statusCode);
        }
    }

    /**
     * Image requests are dropped when the server has turned image recording off. A URL with no
     * stored start time yields time 0 and is skipped, so an end without a matching start does
     * nothing.
     */
    private static void end(Context context, String url, boolean isWebView, boolean isImage, long size, int statusCode) {
        if (isOpenmonitor && recordStatus && (isRecordImage || !isImage)
                && maps != null) {
            long time = 0;
            if (url != null && !"".equals(url)) {
                // A missing key maps to 0, which the next check treats as no start recorded.
                time = maps.get(url) == null ? 0: (Long) maps.get(url);
            }
            if (time != 0) {
                long time2 = System.currentTimeMillis();
                // Elapsed wall-clock time in milliseconds; for example, a start at 1000 and an end
                // at 1350 give a duration of 350.
                long currentDate = time2 - time;
                // The database manager is created lazily here and then shared through
                // Mofang.dbManager.
                if (Mofang.dbManager == null) {
                    Mofang.dbManager = MFDatabaseManager.getInstance(context);
                }
                // Session row created by recordStartTime for appStartTime; its id links each
                // network record to that session.
                MFAPPBasicInfo info = MFAPPBasicInfo.getAppInfoByTime(Mofang.dbManager, appStartTime);
                if (info != null) {
                    int timeId = info.getId();
                    String areaInfo = info.getRegion();
                    // The row may have been created before any area was stored; in that case the
                    // area now in preferences is written into it.
                    if (areaInfo == null || "".equals(areaInfo)) {
                        areaInfo = getAreaInfo(context);
                        MFAPPBasicInfo.updateAppInfo(Mofang.dbManager, String.valueOf(timeId), areaInfo);
                    }
                    MFNetworkInfo.addNetworkInfo(context, Mofang.dbManager, getRequestType(isWebView), url, time, isImage, size, currentDate, statusCode, timeId);
                }
                // The entry is removed whenever a start time was found, whether or not a session
                // row existed, so the next start for this URL begins fresh.
                maps.remove(url);
            }
        }
    }

    /**
     * 设置是否打开网速测试功能
     * @param isOpen true: 打开 or false: 关闭
     */
    public static void setMonitorEnable(boolean isOpen) {
        isOpenmonitor = isOpen;
    }

    private static int getRequestType(boolean isWebView) {
        return isWebView ? WEB : HTTP;
    }

    /**
     * 返回运营商名称
     * @param context ApplicationContext
     * @return String 运营商名称
     */
    static String getCarrierName(Context context) {
        // Known subscriber-id prefixes map to fixed names, and any other non-empty id falls back
        // to the SIM operator name; a missing service or an empty id gives an empty string.
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String imsi = telephonyManager.getSubscriberId();
            if (imsi != null && imsi.trim().length() > 0) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    return "中国移动";
                } else if (imsi.startsWith("46001")) {
                    return "中国联通";
                } else if (imsi.startsWith("46003")) {
                    return "中国电信";
                } else {
                    return telephonyManager.getSimOperatorName();
                }
            }
        }
        return "";
    }

    /**
     * 返回设备mac地址
     * @param context ApplicationContext
     * @return String mac地址
     */
    static String getDeviceMac(Context context) {
        // Returns the Wi-Fi connection's MAC address in lower case, or an empty string when there
        // is no connection info or no address.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null) {
            return "";
        }
        String mac = info.getMacAddress() == null ? "" : info.getMacAddress();
        return mac.toLowerCase();
    }


    /**
     * Deletes the stored rows for the given ids, such as the id list returned by generateSendData.
     */
    public static void clearData(MFDatabaseManager dbManager, List idList) {
        MFAPPBasicInfo.clearData(dbManager, idList);
    }



    /**
     * Returns the active connection's type name in lower case, such as wifi, or none when there is
     * no connectivity service or no active network.
     */
    private static String getNetType(Context context){
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr != null) {
            NetworkInfo info = connectMgr.getActiveNetworkInfo();
            if (info != null) {
                return info.getTypeName().toLowerCase();
            }
        }
        return "none";
    }

    /**
     * 获取网络类型字符串
     * @param context ApplicationContext
     * @return String 网络类型
     */
    static String getNetworkType(Context context) {
        // Wi-Fi takes priority over the cellular type. LTE maps to 4g, the listed UMTS and EVDO
        // family types to 3g, the listed older types to 2g, and anything else to none. A null
        // context or a missing telephony service returns an empty string, and an exception leaves
        // whatever value was reached so far.
        String netType = "";
        if (context == null) {
            return netType ;
        }
        try {
            TelephonyManager mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony != null) {
                int networkType = mTelephony.getNetworkType();
                if (getNetType(context).equals("wifi")) {
                    netType = "wifi";
                } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = "4g";
                } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPAP ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
                        networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                        networkType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                        networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
                    netType = "3g";
                } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS ||
                        networkType == TelephonyManager.NETWORK_TYPE_CDMA ||
                        networkType == TelephonyManager.NETWORK_TYPE_EDGE ||
                        networkType == TelephonyManager.NETWORK_TYPE_IDEN ||
                        networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
                    netType = "2g";
                } else {
                    netType = "none";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * Writes two hex digits per byte and pads single digits with 0; masking with 0xFF stops a
     * negative byte from becoming ffffffxx. For example, byte 0x0A gives a, which is padded to 0a.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                buf.append('0');
            }
            buf.append(hex);
        }
        return buf.toString();
    }

    /**
     * 将请求的url作为key值生成一个对应的hash值
     * @param url 请求地址
     * @return String 经过hash算法得到的字符串
     */
    public static String hashKey(String url) {
        // The result is the MD5 of the URL's bytes as 32 lower-case hex characters; if MD5 is
        // unavailable, the decimal String.hashCode is used instead.
        String cacheKey;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(url.hashCode());
        }
        return cacheKey;
    }

    /**
     * Divides v by 1024, or by 1000 when si is true, and formats the result with up to five or
     * three decimals. For example, v 1536 with si false gives 1.5, and v 1234 with si true gives
     * 1.234.
     */
    static String format(long v, boolean si) {
        int unit = 1024;
        String pattern = "###.#####";
        if (si) {
            unit = 1000;
            pattern = "###.###";
        }
        decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(new Float((float) v / unit).floatValue());
    }



    /**
     * 向服务器查询记录配置（是否记录、最多记录条数、是否记录图片）并更新本地记录，
     * 请求或解析失败时停止记录
     * @param context ApplicationContext
     * @param mArea 已编码的地区信息：省份,城市
     */
    static void getRecordInfo(Context context, String mArea) {
        // The caller has already encoded mArea, while the carrier name is encoded here; appKey,
        // deviceId and mac are appended as returned.
        String url = uri + "?appKey=" + Mofang.getAppKey(context)
                + "&deviceId=" + Mofang.getDevId(context) + "&mac=" + getDeviceMac(context)
                + "&region=" + mArea + "&carrier=" + Uri.encode(getCarrierName(context), "utf-8") + "&access=" + getNetworkType(context);
        // Network I/O runs on a new thread. Its results land in the static flags and the session
        // row, and no caller waits for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream in = null;
                BufferedReader bf = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    in = conn.getInputStream();
                    if (in == null) {
                        return;
                    }
                    StringBuffer sb = new StringBuffer();
                    bf = new BufferedReader(new InputStreamReader(in));
                    String result = "";
                    // Lines are rejoined with CRLF so the whole body parses as one JSON object.
                    while ((result = bf.readLine()) != null) {
                        sb.append(result).append("\r\n");
                    }
                    JSONObject json = new JSONObject(sb.toString());
                    // optBoolean and optInt return false and 0 for absent keys, so a reply without
                    // record stops recording and one without max sets the cap to 0.
                    recordStatus = json.optBoolean("record");
                    maxLimit = json.optInt("max");
                    isRecordImage = json.optBoolean("image");
                    // The manager must exist before updateRecordInfo, which uses Mofang.dbManager
                    // directly.
                    if (Mofang.dbManager == null) {
                        Mofang.dbManager = MFDatabaseManager.getInstance(context);
                    }
                    updateRecordInfo(context, recordStatus);
                } catch (IOException e) {
                    e.printStackTrace();
                    recordStatus = false;
                    updateRecordInfo(context, recordStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                    recordStatus = false;
                    updateRecordInfo(context, recordStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                    recordStatus = false;
                    updateRecordInfo(context, recordStatus);
                } finally {
                    // The reader, connection and stream are released separately, and each close
                    // failure is caught, so one failed close does not skip the others.
                    if (bf != null) {
                        try {
                            bf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }



    /**
     * 记录网速开始记录的时间
     */
    static void recordStartTime(Context context) {
        if (!isOpenmonitor) {
            return;
        }
        Date date = new Date();
        // The 14-digit yyyyMMddHHmmss string serves as the session key.
        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        appStartTime = format.format(date);
        // getStartTime reads this saved copy, so updateRecordInfo and generateSendData find the
        // session through the preference, not the static field.
        MFPreferencesUtils.setPreferences(context, MATCH_TIME, "start_time", appStartTime);
        if (Mofang.dbManager == null) {
            Mofang.dbManager = MFDatabaseManager.getInstance(context);
        }
        // Creates the session row with whatever area is stored now; end fills the area in later if
        // it is empty.
        MFAPPBasicInfo.addAppInfo(context, Mofang.dbManager, getAreaInfo(context), appStartTime);
    }

    /**
     * 获取地区信息
     * @param context
     * @return String 当前所属地区信息：省份,城市
     */
    static String getAreaInfo(Context context) {
        // Returns the province,city string saved by initCurrentArea, or an empty string until a
        // location has succeeded.
        return MFPreferencesUtils.getPreference(context, AREA_INFO, "area", "");
    }

    static void updateRecordInfo(Context context, boolean status) {
        // Writes the given status, along with the current maxLimit and isRecordImage, into the
        // session row found by the saved start time.
        MFAPPBasicInfo.updateRecordInfo(Mofang.dbManager, getStartTime(context), status
                , maxLimit, isRecordImage);
    }

    /**
     * 读取网速开始记录的时间
     * @param context ApplicationContext
     * @return String 记录开始的时间，若没有则返回空字符串
     */
    static String getStartTime(Context context) {
        return MFPreferencesUtils.getPreference(context, MATCH_TIME, "start_time", "");
    }

    /**
     * 将收集的数据封装为json数组，连同对应的记录id列表返回
     * @param context ApplicationContext
     * @return NetspeedData 封装好的数据
     */
    static NetspeedData generateSendData(Context context, MFDatabaseManager dbManager) {
        JSONArray array = new JSONArray();
        NetspeedData data = new NetspeedData();
        List idList = null;
        // Rows are fetched by the saved start time; each returned id goes into idList even if that
        // row yields no entries, so clearing covers all of them.
        List<MFAPPBasicInfo> basicInfos = MFAPPBasicInfo.getMFappBasicInfos(dbManager, getStartTime(context));
        if (basicInfos != null) {
            idList = new ArrayList();
            for (MFAPPBasicInfo info : basicInfos) {
                String region = info.getRegion();
                String carrier = info.getCarrier();
                int id = info.getId();
                idList.add(id);
                int max = info.getMax();
                boolean isRecordImage = info.isRecoImage();
                List<MFNetworkInfo> networkInfos = MFNetworkInfo.getNetworkInfo(dbManager, id);
                if (networkInfos != null) {
                    int size = networkInfos.size();
                    // Caps output per session at the smaller of the stored max and the row count;
                    // for example, max 50 with 12 rows emits at most 12, and an image skipped
                    // below still counts toward the cap.
                    if (size < max) {
                        max = size;
                    }
                    for (int i = 0; i < max; i++) {
                        JSONArray arr = new JSONArray();
                        boolean isImageType = networkInfos.get(i).isImageType();
                        if (!isRecordImage && isImageType) {
                            continue;
                        }
                        // Each entry is a positional array of type, url, start time as a
                        // yyyyMMddHHmmss number, region, carrier and access joined by a comma,
                        // status code, size and duration.
                        arr.put(networkInfos.get(i).getType());
                        arr.put(networkInfos.get(i).getUrl());
                        DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                        // The formatted 14-digit time fits in a long, so it is sent as a number.
                        arr.put(Long.valueOf(format.format(networkInfos.get(i).getStartTime())));
                        arr.put(region);
                        arr.put(carrier + "," + networkInfos.get(i).getAccess().toLowerCase());
                        arr.put(networkInfos.get(i).getStatusCode());
                        arr.put(networkInfos.get(i).getSize());
                        arr.put(networkInfos.get(i).getDuration());
                        array.put(arr);
                    }
                }
            }
        }
        if (Mofang.DEBUG) {
            LogUtils.writeLog("网速监测数据 ： " + array.toString());
        }
        // idList stays null when no session rows were found; the array is then empty.
        data.setIdList(idList);
        data.setJsonArray(array);
        return data;
    }

    /**
     * 定位并记录当前地区信息，然后向服务器获取记录状态；定位结果不完整时停止记录
     * @param context ApplicationContext
     */
    static void initCurrentArea(final Context context) {
        if (!isOpenmonitor) {
            return;
        }
        // The callback runs when location completes; only a result with both province and city
        // continues to the server query.
        MFLocationService.startLocation(context, new MFLocationService.LocationSuccessListener() {
            @Override
            public void onLocationResult(MFLocationService.LocationResult result) {
                String provinceName = result.getProvince();
                String cityName = result.getCity();
                if (provinceName != null && !"".equals(provinceName) && cityName != null && !"".equals(cityName)) {
                    String areaInfo = "";
                    // Each name is cut at the first 省 or 市, so a name such as X市 becomes X; the
                    // province is checked for both because some province names carry 市.
                    if (provinceName.indexOf("省") > -1) {
                        provinceName = provinceName.substring(0, provinceName.indexOf("省"));
                    }
                    if (provinceName.indexOf("市") > -1) {
                        provinceName = provinceName.substring(0, provinceName.indexOf("市"));
                    }
                    if (cityName.indexOf("市") > -1) {
                        cityName = cityName.substring(0, cityName.indexOf("市"));
                    }
                    areaInfo = provinceName + "," + cityName;
                    // The plain text is stored for getAreaInfo, while the query gets each part
                    // URL-encoded separately so the comma between them stays literal.
                    MFPreferencesUtils.setPreferences(context, AREA_INFO, "area", areaInfo);
                    getRecordInfo(context, Uri.encode(provinceName, "utf-8") + "," + Uri.encode(cityName, "utf-8"));
                } else {
                    // An incomplete location result turns recording off and writes that status to
                    // the session row.
                    recordStatus = false;
                    updateRecordInfo(context, recordStatus);
                }
            }
        });
    }

    /**
     * Pairs the upload JSON with the ids of the session rows it came from, so the caller can pass
     * those ids to clearData after sending.
     */
    static class NetspeedData {
        private List idList;
        private JSONArray jsonArray;
        public List getIdList() {
            return idList;
        }
        public JSONArray getJsonArray() {
            return jsonArray;
        }
        public void setIdList(List idList) {
            this.idList = idList;
        }
        public void setJsonArray(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }
    }
}
