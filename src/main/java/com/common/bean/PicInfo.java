package com.common.bean;

import android.graphics.Bitmap;

/**
 * An ad picture of the older lock screen: its id (DES-coded with MD5Util), the folder and file of
 * its cached image, and the image once loaded (not written when the list is kept as JSON).
 */
public class PicInfo {
	private String id;
	private String imgDir;
	private String imgName;
	private transient Bitmap bitmap;

	public PicInfo() {
	}

	public PicInfo(String id, String imgDir, String imgName) {
		this.id = id;
		this.imgDir = imgDir;
		this.imgName = imgName;
	}

	public String getId() {
		return id;
	}

	public String getImgDir() {
		return imgDir;
	}

	public String getImgName() {
		return imgName;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
