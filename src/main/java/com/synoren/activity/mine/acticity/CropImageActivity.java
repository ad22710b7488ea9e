/*
 * Crops an image into a square avatar without showing any screen. It reads the picture from the
 * image_uri extra and cuts the largest centred square. That square is shrunk to SIZE by SIZE when
 * it is bigger, then written as a JPEG to a file built from the path and name extras. The result
 * intent carries a file Uri to that JPEG, or RESULT_CANCELED on any I/O or runtime failure. The
 * activity finishes at once either way.
 */
package com.synoren.activity.mine.acticity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The avatar's crop step (action android.intent.action.CROP_HYH, which MineAccountActivity starts
 * with image_uri, path and name): the picture's centre square, scaled to at most SIZE pixels, is
 * saved as path/name.jpg and answered as crop_image_uri.
 */
public class CropImageActivity extends Activity {
	/**
	 * Largest side in pixels; smaller squares keep their own size and are never enlarged.
	 */
	static final int SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		Uri image = request.getParcelableExtra("image_uri");
		File out = new File(request.getStringExtra("path"), request.getStringExtra("name") + ".jpg");
		try (InputStream in = getContentResolver().openInputStream(image)) {
			// decodeStream returns null for data it cannot decode; the NullPointerException that
			// follows is caught below and becomes RESULT_CANCELED.
			Bitmap picture = BitmapFactory.decodeStream(in);
			int side = Math.min(picture.getWidth(), picture.getHeight());
			// The offsets centre the square: for an 800x600 picture side is 600 and the crop
			// starts at x 100, y 0.
			Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
					(picture.getHeight() - side) / 2, side, side);
			// A 600 side is scaled down to 300; a 250 side is kept as it is.
			Bitmap scaled = side > SIZE ? Bitmap.createScaledBitmap(square, SIZE, SIZE, true) : square;
			out.getParentFile().mkdirs();
			try (FileOutputStream file = new FileOutputStream(out)) {
				// Quality 90; the stream closes before the result is set, so the file is complete
				// when the caller reads it.
				scaled.compress(Bitmap.CompressFormat.JPEG, 90, file);
			}
			setResult(RESULT_OK, new Intent().putExtra("crop_image_uri", Uri.fromFile(out)));
		} catch (IOException | RuntimeException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
