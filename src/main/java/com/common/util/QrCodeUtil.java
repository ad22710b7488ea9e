package com.common.util;

import android.graphics.Bitmap;

import com.google.b.c_2;
import com.google.b.e_2;

import java.util.Hashtable;

/**
 * 二维码生成类
 */
public final class QrCodeUtil {

	/**
	 * 创建二维码图片
	 *
	 * @param qrcodeContent 二维码内容
	 * @param qr_code_src   二维码大小
	 * @return 二维码图片
	 * @throws com.google.b.i 例外
	 */
	public static Bitmap createQrBitmap(String qrcodeContent, int qr_code_src) throws com.google.b.i {
		Hashtable<c_2, String> hints = new Hashtable<c_2, String>();
		hints.put(c_2.CHARACTER_SET, "utf-8");
		com.google.b.b.b_2 matrix = new e_2().a(qrcodeContent, com.google.b.a_2.QR_CODE, qr_code_src, qr_code_src);
		int width = matrix.b();
		int height = matrix.c();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.a(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

}
