/*
 * Static, stateless helpers for screen sizes, image download, a progress dialog and cache cleanup.
 */
package com.quavonor.jiankangbaojianpingtai2885.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class Util {

	/** 状态栏高度（像素），取不到时为 0。 */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is absent, hence the fallback.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 下载并解码网络图片，失败时为 null。 */
	public static Bitmap getNetWorkBitmap(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any failure, such as a bad URL or a network error, yields null.
			e.printStackTrace();
			return null;
		}
	}

	public static ProgressDialog ShowProgressDialog(Context context, String title, String message, boolean cancelable) {
		return ProgressDialog.show(context, title, message, true, cancelable);
	}

	/** 清除应用的缓存文件。 */
	public static void cleanApplicationData(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	private static void deleteContents(File dir) {
		// listFiles returns null for a plain file or a missing folder, which ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Contents go first, because File.delete fails on a folder that is not empty.
				deleteContents(f);
				f.delete();
			}
		}
	}
}
