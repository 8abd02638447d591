/*
 * Saves a bitmap as a full-quality JPEG in the avatar folder.
 */
package com.quavonor.jiankangbaojianpingtai2885.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/** 以 JPEG 保存到 Constants.cameraPath + name。 */
	public static void saveFile(Bitmap bm, String name) throws IOException {
		File dir = new File(Constants.cameraPath);
		// The result is not checked. A folder that already exists is fine.
		dir.mkdirs();
		// try-with-resources closes the stream even when writing throws.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}
}
