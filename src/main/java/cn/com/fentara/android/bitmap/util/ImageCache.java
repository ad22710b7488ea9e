/*
 * Declares a JPEG compression-format constant and a nested support-library Fragment,
 * RetainFragment, whose empty constructor and onCreate add nothing beyond the base Fragment
 * behaviour.
 */
package cn.com.fentara.android.bitmap.util;

import android.graphics.Bitmap.CompressFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ImageCache {

	/**
	 * Default compression format for cached images
	 */
	private static final CompressFormat	compressFormat					= CompressFormat.JPEG;

	public static class RetainFragment extends Fragment {

		/**
		 * Empty constructor
		 */
		public RetainFragment() {
		}

		@Override
		public void onCreate(final Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
	}
}
