/*
 * Turns a string into a QR-code Bitmap with ZXing. createQRCode encodes the contents with a UTF-8
 * character-set hint at the requested square size. It then flattens the resulting BitMatrix row by
 * row into an ARGB pixel array and copies that array into a new ARGB_8888 bitmap of the matrix's
 * own width and height.
 */
package com.common.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码编码助手
 * 
 * 
 */
public final class EwmEncodingHandler {

	private static final int BLACK = 0xff000000;    //二维码颜色

	/**
	 * 生成二维码图片
	 * 
	 * @param contents
	 *            二维码内容
	 * @param dimension
	 *            图片区域
	 * @return 返回图片
	 * @throws WriterException
	 */
	public static Bitmap createQRCode(String contents, int dimension) throws WriterException {
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
		BitMatrix matrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Row-major index, e.g. with width 200 the module at x=5, y=2 lands at 2*200+5
					// = 405.
					pixels[y * width + x] = BLACK;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// The stride equals width because the array holds exactly one row per matrix row with no
		// padding.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
