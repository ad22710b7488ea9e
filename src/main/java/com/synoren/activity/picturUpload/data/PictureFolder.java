/*
 * Holder for a folder name and a mutable list of PictureItem, which PictureLoader fills.
 */
package com.synoren.activity.picturUpload.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册文件夹及其图片
 */
public class PictureFolder {
	public String name;
	public List items = new ArrayList();

	public PictureFolder(String name) {
		this.name = name;
	}
}
