package com.velrelin.android.basic.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Runs the background fetch submitted by update. It gets the body from baseUrl and hands the raw
 * text to the onReceiveJson hook. Then it parses and stores the values through getValueFromJSONObj
 * and reports receiveMap and changeMap to the listener.
 */
class MFConfigService$1 implements Runnable {
	final MFConfigService service;
	final MFConfigListener configListener;
	final Context context;
	
	MFConfigService$1(MFConfigService service, MFConfigListener configListener,
			Context context){
		this.service = service;
		this.configListener = configListener;
		this.context = context;
	}
	
	@Override
	public void run(){
		try {
			// getRequest returns "" rather than null on failure, so the hook still receives a
			// string.
			String response = service.getRequest(MFConfigService.baseUrl);
			
			if(service.onReceiveJson != null){
				service.onReceiveJson.onReceive(response);
			}
			// With an empty body nothing is parsed, so the listener gets the maps left from the
			// previous fetch.
			if (response != null && response.length() > 0){
				final SharedPreferences.Editor editor = MFConfigService.pref.edit();
				JSONObject jobj = new JSONObject(response);
				service.getValueFromJSONObj(jobj);
				editor.commit();
			}
			
			if(configListener != null){
				configListener.onReceived(context, MFConfigService.receiveMap);
				configListener.onChanged(context, MFConfigService.changeMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(configListener != null){
				configListener.onFailed(context);
			}
		}
	}
}
