/*
 * Plain holder for one ad picture. id, imgDir and imgName come only from the three-argument
 * constructor, while the ad and the bitmap are set afterwards. The no-argument constructor leaves
 * every field null.
 */
package com.common.bean;

import android.graphics.Bitmap;

import com.common.db.AdInfo;

/**
 * An ad picture of the older lock screen: its id (DES-coded with MD5Util), the ad id and picture
 * url its cached image is named by (LoaderImpl names the file after the two joined), the ad, and
 * the image once loaded (not written when the list is kept as JSON).
 */
public class PicInfo {
	private String id;
	private String imgDir;
	private String imgName;
	private AdInfo ad;
	/**
	 * Because the bitmap is transient, it is null after the list is read back, so it has to be set
	 * again before the picture is shown.
	 */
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

	public AdInfo getAd() {
		return ad;
	}

	public void setAd(AdInfo ad) {
		this.ad = ad;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
