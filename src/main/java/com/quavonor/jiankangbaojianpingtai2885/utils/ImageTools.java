package com.quavonor.jiankangbaojianpingtai2885.utils;

import android.graphics.Bitmap;

import java.io.File;

public class ImageTools {

	/** 删除 path 文件夹中名为 name 的照片。 */
	public static void deletePhotoAtPathAndName(String path, String name) {
		File file = new File(path, name);
		if (file.isFile()) {
			file.delete();
		}
	}

	/** 缩放到 w x h。 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}
}
