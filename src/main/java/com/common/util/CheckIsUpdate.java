/*
 * Asks an update server whether a newer build exists and reports the answer to a UI Handler as a
 * Message code. getUpDate builds a GET URL from the device UDID and the app version code and hands
 * it to OkHttpUtils with a callback. The callback URL-decodes the body and parses it as JSON. It
 * sends what=1 when isup is the string "true" and -1 on a network error or parse failure. No
 * message is sent for any other isup value. setUpDateHandler must be called before getUpDate,
 * because every outcome calls sendMessage on that Handler.
 */
package com.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 
 * 版本更新类，去更新服务器上获得当前可用最新版本
 * 
 */
public class CheckIsUpdate{
	//主线程Handler(UI线程)
	Handler upDateHandler			=	null;
	//当前的上下文-由外部传入到构造函数
	private Context context			=	null;
	
	
	public CheckIsUpdate(Context ctx){
		this.context	=	ctx;
		
	}
	
	
	public void close(){	
	}
	

	
	
	
	public void getUpDate(){
		try{
			// The two query values are appended without URL encoding.
			String url	=	"http://update.example/appapi?act=isup&macCode="+PhoneUtils.getUDID(context)+"&versionCode="+PhoneUtils.getVersionCode(context);
			OkHttpUtils.getdata(url, true, new StringHttpHandler() {
				@Override
				public void onFailure(IOException ex) {
					// 处理网络错误消息
					Message msg = new Message();
					msg.what =	-1;
					upDateHandler.sendMessage(msg);
				}

				@Override
				public void onSuccess(String content) {
					// 处理获取到的页面数据
					try{
						String isUp		=	"";
						String vcode	=	"";
						String decoded = URLDecoder.decode(content,"UTF-8");//转换编码
						JSONObject data = new JSONObject(decoded);
						// A missing isup or vcode key makes data.get throw JSONException, which
						// the catch below turns into a -1 message.
						if(data.get("isup")!=null){
							isUp	=	data.getString("isup");
						}
						if(data.get("vcode")!=null){
							vcode	=	data.getString("vcode");
						}
						if(isUp.equals("true")){//有更新，通知主页面
							//有最新版
							Message msg = new Message();
							msg.what =	1;
							upDateHandler.sendMessage(msg);
						}
					}catch(Exception ex){
						ex.printStackTrace();
						//没有更新
						Message msg = new Message();
						msg.what =	-1;
						upDateHandler.sendMessage(msg);
					}finally{
						close();
					}
					
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			//没有更新
			Message msg = new Message();
			msg.what =	-1;
			upDateHandler.sendMessage(msg);
		}finally{
			// This runs right after the request is handed off, before the callback fires; close
			// has no body, so nothing is released.
			close();
		}


	}
	//设置UI的Handler
	public void setUpDateHandler(Handler handler) {
		this.upDateHandler	=	handler;
	}
}
