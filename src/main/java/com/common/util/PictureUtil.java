/*
 * Loads a picture scaled down for display. A bounds-only decode reads the size,
 * calculateInSampleSize picks a sample rate, and a second decode returns the reduced bitmap.
 * getCacheDir gives a folder on external storage for such pictures.
 */
package com.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

/**
 * 功能描述: 图片压缩读取
 */
public class PictureUtil {

	/** 按目标宽高计算采样率 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height / (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			// The smaller of the two ratios is kept, so neither side drops far below its target. A
			// 3000x4000 picture against 480x800 gives a width ratio of 6 and a height ratio of 5,
			// so the result is 5.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/** 读取缩小到480x800以内的图片 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/** 压缩图片的缓存目录 */
	public static File getCacheDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "cache");
		// The folder is returned whether or not mkdirs succeeded.
		dir.mkdirs();
		return dir;
	}
}
