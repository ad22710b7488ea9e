/*
 * startLocation picks the newest last-known fix, reverse-geocodes it on a background thread, and
 * hands the listener a LocationResult of province and city. No new fix is requested, so the result
 * is only as fresh as what the providers already hold.
 */
package com.velrelin.android.basic;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * Province and city of the device, from its last known location.
 */
public class MFLocationService {
	
	public interface LocationSuccessListener {
		public void onLocationResult(LocationResult result);
	}
	
	/**
	 * Either field may be null; neither changes after construction.
	 */
	public static class LocationResult {
		private String province;
		private String city;
		
		LocationResult(String province, String city) {
			this.province = province;
			this.city = city;
		}
		public String getCity() {
			return city;
		}
		public String getProvince() {
			return province;
		}
	}
	
	/**
	 * Works on a new thread, as Geocoder may go to the network, and calls the listener there
	 * exactly once. Without a location permission, a known location or a geocoder, province and
	 * city are null.
	 */
	public static void startLocation(final Context context, final LocationSuccessListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String province = null;
				String city = null;
				try {
					LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
					Location location = null;
					// Only enabled providers are asked, and the most recent fix wins: a network
					// fix at time 2000 beats a GPS fix at time 1000.
					for(String provider : manager.getProviders(true)) {
						// Without location permission this throws SecurityException, which the
						// catch below turns into a null result.
						Location last = manager.getLastKnownLocation(provider);
						if(last != null && (location == null || last.getTime() > location.getTime())) {
							location = last;
						}
					}
					if(location != null && Geocoder.isPresent()) {
						// Chinese names, as MFNetSpeedMonitor trims the 省 and 市 suffixes.
						List<Address> addresses = new Geocoder(context, Locale.CHINA)
								.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
						// getFromLocation may return null or an empty list; either one leaves both
						// names null.
						if(addresses != null && !addresses.isEmpty()) {
							province = addresses.get(0).getAdminArea();
							city = addresses.get(0).getLocality();
						}
					}
				} catch (Exception e) {
					// A failure still reaches the listener below, with whatever was found before
					// it.
					e.printStackTrace();
				}
				// Runs on the worker thread, so a listener that touches views must post to the
				// main thread.
				listener.onLocationResult(new LocationResult(province, city));
			}
		}).start();
	}
}
