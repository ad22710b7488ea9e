/*
 * Builds one multipart POST that has each params entry as a text field and each file as a JPEG
 * part. It then sends the request synchronously on a new OkHttpClient and returns the body text.
 */
package com.synoren.activity.picturUpload.util;

import android.content.Context;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 以multipart表单上传压缩后的截图(在后台线程调用); 返回服务器保存的图片路径, 多个以换行分隔, 失败返回null
 */
public class PictureUploader {
	static final String UPLOAD_URL = "http://service.app.example/taskapi?act=uploadimg";
	private static final MediaType JPEG = MediaType.parse("image/jpeg");

	public PictureUploader(Context context) {
	}

	public String upload(List files, Map params) {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Values go through String.valueOf, so a null value is sent as the text "null".
			builder.addFormDataPart((String) entry.getKey(), String.valueOf(entry.getValue()));
		}
		for (Iterator it = files.iterator(); it.hasNext();) {
			File file = (File) it.next();
			// All files share the field name file, so the server gets repeated parts in list
			// order.
			builder.addFormDataPart("file", file.getName(), RequestBody.create(JPEG, file));
		}
		Request request = new Request.Builder().url(UPLOAD_URL).post(builder.build()).build();
		try {
			Response response = new OkHttpClient().newCall(request).execute();
			// execute blocks until the reply arrives; a status outside 2xx returns null, the same
			// as an IOException.
			return response.isSuccessful() ? response.body().string() : null;
		} catch (IOException e) {
			return null;
		}
	}
}
