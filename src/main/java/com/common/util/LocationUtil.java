/*
 * Starts a location request whose listener stores the reported city in the static field city.
 */
package com.common.util;

import android.content.Context;

import com.velrelin.android.basic.MFLocationService;
import com.velrelin.android.basic.MFLocationService.LocationResult;
import com.velrelin.android.basic.MFLocationService.LocationSuccessListener;

public class LocationUtil {
	public static String city = null;
	public static String startLocation(Context context){
		MFLocationService.startLocation(context, new LocationSuccessListener() {
			
			@Override
			public void onLocationResult(LocationResult result) {
				city = result.getCity();
				if(city == null){
					
				}
			}
		});
		// Returns whatever city holds at this moment, which reflects this request only if the
		// listener ran before startLocation returned.
		return city;
	}
}
