/*
 * Background thread that fetches version metadata from the URL in the serverurl string resource,
 * using a 10-second connect timeout. UpdateVersionUtil parses the response, and the results are
 * copied into the caller's VersionInfo. The thread then compares the server version with the
 * installed versionName. Each version is encoded as major*10000 + minor*100 + patch, and the
 * result is posted as a Message to the Handler from setMainHandler, which must be set before
 * start. The codes are -2 when the server version is higher, -4 when it is not, and -1 when
 * fetching or parsing fails.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.synoren.activity.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新检测线程
 * 
 */
public class CheckVersionThread extends Thread {
	private Handler handler=null;
	private Context context=null;
	// 版本更新信息
	private VersionInfo info = null;

	
	public CheckVersionThread(Context ctx,VersionInfo info) {
		this.context	=	ctx;	
		this.info		=	info;
	}
	// 获得当前App的版本名
	private String getVersionName() throws PackageManager.NameNotFoundException {

		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();

		// 获取当前应用的包信息
		PackageInfo packInfo = packageManager.getPackageInfo(context
				.getPackageName(), 0);
		String version = packInfo.versionName;
		return version;
	}
	
	
	public void close(){	
		this.handler 		=	null;
		this.context 		=	null;
	}
	
	
	@Override
	public void run() {
		
		try {
			String serverUrl	=	context.getResources().getString(R.string.serverurl);
			URL url = new URL(serverUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);

			
			InputStream inStream = conn.getInputStream();
			VersionInfo updataInfo = UpdateVersionUtil.getUpdataInfo(inStream);
			// Results are copied into the caller's VersionInfo so the caller can read them after
			// the message arrives.
			info.setDescription(updataInfo.getDescription());
			info.setSize(updataInfo.getSize());
			info.setUrl(updataInfo.getUrl());
			info.setVersion(updataInfo.getVersion());
			
			// 获得当前App的版本号
			int netVerNum=0;
			int localVerNum = 0;
			try {
				String verCode = info.getVersion();
				String preVersion = getVersionName();
				if(verCode!=null && verCode.indexOf(".")>-1){
					String[] versioninfo = verCode.split("\\.");
					if(versioninfo.length==3 ){
						// For example, server 1.10.0 gives 11000 and local 1.2.3 gives 10203, so
						// the update path is taken. A version without exactly three dotted parts
						// stays 0.
						netVerNum = Integer.valueOf(versioninfo[0])*10000+Integer.valueOf(versioninfo[1])*100+
								Integer.valueOf(versioninfo[2]);
					}
				}
				
				if(preVersion!=null && preVersion.indexOf(".")>-1){
					String[] preversions = preVersion.split("\\.");
					if(preversions.length==3){
						localVerNum = Integer.valueOf(preversions[0])*10000+Integer.valueOf(preversions[1])*100+Integer.valueOf(preversions[2]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// If getVersionName or the server parse throws first, netVerNum is still 0, so 0<0
				// is false and the -4 path is taken.
				localVerNum = 0;
			}
			// Equal numbers count as no update, so a local build at or above the server version
			// yields -4.
			if(localVerNum<netVerNum){
				//有最新版
				Message msg = new Message();
				msg.what =	-2;
				handler.sendMessage(msg);
			}else{
				//不用更新
				Message msg = new Message();
				msg.what =	-4;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			//没有更新
			Message msg = new Message();
			msg.what =	-1;
			handler.sendMessage(msg);
		}finally{
			// Clears handler and context after every outcome, so this instance cannot report
			// again.
			this.close();
		}
	}
	


	public void setMainHandler(Handler handler) {
		this.handler = handler;
	}
	
	
}
