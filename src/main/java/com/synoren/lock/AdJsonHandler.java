/*
 * Shared state lives in LockScreenService's static fields: adPrefs, adList, adReady and
 * requesting, with clearOldCache called at the end. The reply is parsed on the calling thread. The
 * image fetches, the prefs writes and the list swap run on a new thread.
 */
package com.synoren.lock;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.common.bean.PicInfo;
import com.common.db.AdInfo;
import com.common.util.AsyncImageLoader;
import com.common.util.CryptoUtil;
import com.common.util.MD5Util;
import com.google.gson.Gson;
import com.synoren.newlock.module.lock.LockView;
import com.synoren.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The reply to act=adl: each ad's image is fetched into the cache folder, and the ads whose image
 * came become the lock screen's pages and are kept as JSON in prefs "ad_list" (ad_size, ad_N) for
 * when there is no network. Stale images are cleared. Ads are asked for again at the next screen off.
 */
class AdJsonHandler extends NetworkUtils.JsonHandler {

	@Override
	protected void onSuccess(Object result) {
		final List ads = LockView.parseAds(String.valueOf(result));
		// requesting is set to true on success and on failure alike. On success it is set before
		// the download thread starts.
		LockScreenService.requesting = true;
		new Thread() {
			@Override
			public void run() {
				// pics and names grow together, one entry per ad whose image came back.
				List pics = new ArrayList();
				List names = new ArrayList();
				SharedPreferences.Editor editor = LockScreenService.adPrefs.edit();
				for (Object item : ads) {
					AdInfo ad = (AdInfo) item;
					Bitmap bitmap = AsyncImageLoader.impl.getBitmapFromUrl(ad.getImageUrl(), ad.getAdId(), true);
					// An ad whose image failed is skipped. The key uses pics.size() before the
					// add, so the kept ads fill ad_0 to ad_size - 1 with no gaps.
					if (bitmap != null) {
						PicInfo pic = new PicInfo(MD5Util.encoderByDES(CryptoUtil.decrypt(ad.getAdId())), ad.getAdId(),
								ad.getImageUrl());
						pic.setAd(ad);
						pic.setBitmap(bitmap);
						editor.putString("ad_" + pics.size(), new Gson().toJson(pic));
						pics.add(pic);
						names.add(ad.getAdId() + ad.getImageUrl());
					}
				}
				// commit writes synchronously. Keys from an earlier, longer list stay in prefs but
				// lie past ad_size. For example, after 5 and then 3 ads, ad_3 and ad_4 remain
				// while ad_size is 3.
				editor.putInt("ad_size", pics.size()).commit();
				LockScreenService.adList = pics;
				LockScreenService.adReady = true;
				// Each name is adId + imageUrl for a kept ad, and this set is what clearOldCache
				// receives.
				LockScreenService.clearOldCache(names);
			}
		}.start();
	}

	@Override
	protected void onFailure(IOException exception) {
		LockScreenService.requesting = true;
	}
}
