/*
 * Loads bitmaps from a URL, a cache directory or a shared in-memory map of SoftReferences,
 * shrinking each one before returning it. getBitmapFromUrl downloads, downsamples and recompresses
 * an image and, when the caller asks and setCache2File(true) was called, writes it as PNG under
 * cachedDir. getBitmapFromMemory checks the map first, then the file cache, and stores file hits
 * back in the map. setCachedDir must be called before any file access, or paths begin with
 * "null/".
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoaderImpl {

	/**
	 * Keyed by uid, with values cast to SoftReference<Bitmap> on read, so an entry can still be
	 * present after its bitmap has been reclaimed.
	 */
	private Map imageCache;
	private boolean cache2FileFlag = false;
	private String cachedDir;

	public LoaderImpl(Map imageCache) {
		this.imageCache = imageCache;
	}

	public void setCache2File(boolean flag) {
		cache2FileFlag = flag;
	}

	public void setCachedDir(String dir) {
		cachedDir = dir;
	}
	
	private Bitmap scaleAndCompress(Bitmap bitmap) {
		ByteArrayOutputStream bt = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bt);
		// Size in KB of the full-quality JPEG; anything over 1024 KB is re-encoded at quality 50
		// before decoding.
		int size = bt.toByteArray().length / 1024;
		if (size > 1024) {
			bt.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bt);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(bt.toByteArray());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode pass only fills in the dimensions (bm stays null), so the sample size
		// can be chosen for a 480x800 target before any pixels are decoded.
		opts.inJustDecodeBounds = true;
		Bitmap bm = BitmapFactory.decodeStream(bais, null, opts);
		opts.inSampleSize = PictureUtil.calculateInSampleSize(opts, 480, 800);
		opts.inJustDecodeBounds = false;
		// A fresh stream is needed because the bounds pass already consumed the first one.
		bais = new ByteArrayInputStream(bt.toByteArray());
		bm = BitmapFactory.decodeStream(bais, null, opts);
		try {
			if (bt != null) {
				bt.close();
			}
			if (bais != null) {
				bais.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return compressImage(bm);
	}
	
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Lowers JPEG quality by 10 each round until the output is at most 100 KB. The first round
		// repeats quality 100, so a 250 KB image is tried at 100, then 90, then 80, and so on.
		while (baos.toByteArray().length / 1024 > 100) { 
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
		try {
			if (baos != null) {
				baos.close();
			}
			if (bais != null) {
				bais.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public Bitmap getBitmapFromUrl(String urlString,String uid, boolean cache) {
		HttpURLConnection urlConnection = null;
		InputStream in;
		Bitmap bm = null;
		try {
			URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			in = urlConnection.getInputStream();
			Bitmap image = BitmapFactory.decodeStream(in);
			// If the response does not decode to an image, scaling and caching are skipped and the
			// method returns null.
			bm = image != null ? scaleAndCompress(image) : null;
			if (cache && bm != null && cache2FileFlag) {
				// The file name is the hex DES encryption of uid followed by the URL, so the same
				// URL fetched under another uid gets its own file.
				String filename = MD5Util.encoderByDES(uid+urlString);
				String filepath = cachedDir + "/" + filename;
				File cacheFile = new File(filepath);
				if (!cacheFile.exists()) {
					cacheFile.getParentFile().mkdirs();
					cacheFile.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(filepath);
				// PNG ignores the quality argument and stores the already downscaled pixels
				// losslessly.
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
			in.close();
			urlConnection.disconnect();
		} catch (IOException e) {
			// Any network or file I/O error yields null, even when a bitmap was already decoded.
			bm = null;
		}
		return bm;
	}

	public Bitmap getBitmapFromFile(String uid) {
		Bitmap bitmap = null;
		String filename = MD5Util.encoderByDES(uid);
		if (filename != null) {
			String filepath = cachedDir + "/" + filename;
			File f = new File(filepath);
			if (f.exists()) {
				// Goes through PictureUtil.getSmallBitmap and then the same 100 KB recompression
				// used for downloads.
				bitmap = compressImage(PictureUtil.getSmallBitmap(filepath));			
			}
		}
		return bitmap;
	}

	public Bitmap getBitmapFromMemory(String uid) {
		Bitmap bitmap = null;
		// containsKey runs outside the lock, so the get inside may return null if the entry was
		// removed in between; the null check covers that case.
		if (imageCache.containsKey(uid)) {
			synchronized (imageCache) {
				final SoftReference<Bitmap> pics = (SoftReference<Bitmap>) imageCache
						.get(uid);
				if (pics != null) {
					bitmap = pics.get();
				}
			}
		}
		// A missing key or a cleared SoftReference falls back to the file cache only when file
		// caching is enabled.
		if (cache2FileFlag && bitmap == null) {
			bitmap = getBitmapFromFile(uid);
			if (bitmap != null) {
				imageCache.put(uid, new SoftReference<Bitmap>(bitmap));
			}
		}
		return bitmap;
	}

	/**
	 * Keeps only the entries whose keys are the decrypted forms of the given hex strings and drops
	 * all others. A listed key that was absent is put back with a null value.
	 */
	public void clearImageCache(List id) {
		Map tmpMap = new HashMap();
		Iterator it = id.iterator();
		while(it.hasNext()){
			String uid = (String)it.next();
			tmpMap.put(MD5Util.decoderByDES(uid), imageCache.get(MD5Util.decoderByDES(uid)));
		}
		imageCache.clear();
		imageCache.putAll(tmpMap);
	}
	
	/**
	 * Returns null rather than an empty set when nothing is cached; otherwise it returns the map's
	 * live key view.
	 */
	public Set getimageCache(){
		if(imageCache == null || imageCache.isEmpty()){
			return null;
		}else{
			return imageCache.keySet();
		}
	}
}
