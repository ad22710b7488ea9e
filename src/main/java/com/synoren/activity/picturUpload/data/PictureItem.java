/*
 * Keeps a picture's fixed path and decodes its small bitmap only once, on the first getBitmap
 * call, caching it afterwards.
 */
package com.synoren.activity.picturUpload.data;

import android.graphics.Bitmap;

import com.common.util.PictureUtil;

/**
 * 相册中的一张图片
 */
public class PictureItem {
	private final String path;
	private Bitmap bitmap;

	public PictureItem(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	/** 缩小后的图片, 第一次使用时读取 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			bitmap = PictureUtil.getSmallBitmap(path);
		}
		return bitmap;
	}
}
