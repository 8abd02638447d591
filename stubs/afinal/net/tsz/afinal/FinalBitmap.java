// Stands in for the afinal library's FinalBitmap (not served by any registry): only the members this app calls.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/** Loads an image from a URL in the background and hands it to a view on the main thread. */
public class FinalBitmap {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	/** The URL last asked for each view (main thread only): an older load that ends later is dropped. */
	private static final Map<View, String> latest = new WeakHashMap<View, String>();

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** An ImageView gets the bitmap; any other view gets it as its background. */
	public void display(final View view, final String url) {
		latest.put(view, url);
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					return;
				}
				if (bitmap == null) {
					return;
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(latest.get(view))) {
							return;
						}
						if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(bitmap);
						} else {
							view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		}).start();
	}
}
