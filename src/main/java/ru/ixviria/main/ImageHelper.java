package ru.ixviria.main;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads an image URL into an ImageView (placeholder first, then the stored or downloaded image),
 * with a memory cache of decoded images. A failed load makes a tap retry it.
 */
public class ImageHelper {

	public interface OnBitmapLoaded {
		/** Called on the main thread with the loaded image; the image returned is shown. */
		Bitmap post(ImageView view, Bitmap bitmap, boolean finish);

		void onTry();

		void onError();
	}

	static LruCache<String, Bitmap> cache;

	static LruCache<String, Bitmap> cache() {
		if (cache == null) {
			int kb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
			cache = new LruCache<String, Bitmap>(kb) {
				@Override
				protected int sizeOf(String key, Bitmap b) {
					return b.getByteCount() / 1024;
				}
			};
		}
		return cache;
	}

	public static Bitmap getBitmapFromMemCache(String url) {
		return url == null ? null : cache().get(url);
	}

	public static void addBitmapToMemoryCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) cache().put(url, bitmap);
	}

	public static void Load(final ImageView view, final String url, final OnBitmapLoaded callback,
							final View.OnClickListener listener, final Integer placeholder) {
		if (view == null || url == null) return;
		if (placeholder != null) view.setImageResource(placeholder);
		view.setTag(url);
		Bitmap cached = getBitmapFromMemCache(url);
		if (cached != null) {
			show(view, url, cached, callback, listener);
			return;
		}
		ThreadTransanction.execute_http("image view " + url, new ThreadTransanction.ThreadRunnable<Bitmap>() {
			public Bitmap run() {
				Bitmap b = ImageHelp.Get(url);
				return b != null ? b : ImageHelp.DownloadAndStore(url);
			}

			public void result(ThreadTransanction.ThreadStatus aStatus, Bitmap b) {
				if (!url.equals(view.getTag())) return; // the view shows another image by now
				if (b == null) {
					if (callback != null) callback.onError();
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (callback != null) callback.onTry();
							Load(view, url, callback, listener, placeholder);
						}
					});
					return;
				}
				addBitmapToMemoryCache(url, b);
				show(view, url, b, callback, listener);
			}
		});
	}

	static void show(ImageView view, String url, Bitmap b, OnBitmapLoaded callback, View.OnClickListener listener) {
		if (callback != null) b = callback.post(view, b, false);
		view.setImageBitmap(b);
		view.setOnClickListener(listener);
		if (listener == null) view.setClickable(false);
	}
}
