package cn.com.fentara.android.framework.storage;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the app's pictures on external storage.
 */
public class ImageDirs {
	/** Where the crop screen writes the cropped avatar. */
	public static File cropDir = new File(Environment.getExternalStorageDirectory(), "SynoRen/crop");
}
