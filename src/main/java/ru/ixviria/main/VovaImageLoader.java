/*
 * Binds image and GIF views to URLs. LoadPicasso routes to Malevich or IL when their flags allow,
 * else to Load, which shows a memory-cached bitmap at once or tags the view with the URL, queues a
 * request record in a static list and asks ImageHelp or GifHelp to fetch it. Those helpers report
 * back through SettingHelper events handled by binder. binder finds matching records by URL, fills
 * views whose tag still equals that URL, and drops the records.
 */
package ru.ixviria.main;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.il.IL;
import com.il.ILImageView;

import java.util.ArrayList;

import org.freemp.malevich.Malevich;

import ru.ixviria.main.GifHelp.DataMovieDownload;
import ru.ixviria.main.ImageHelp.DataImageDownload;
import ru.ixviria.main.SettingHelper.SettingSingle;
import ru.ixviria.main.ThreadTransanction.BAssert;
import ru.ixviria.ui.VovaGifView;
import ru.ixviria.ui.VovaImageView;

public class VovaImageLoader {

	public static Malevich MALEVICH = null;
	public static boolean IS_ENABLED = true;
	public static boolean IS_MALEVICH = false;
	public static boolean IS_IL = false;
	public static final Integer SETTING_METHOD = 324673201;
	public static final Integer METHOD1 = 0;
	public static final Integer METHOD2 = 1;
	public static final SettingSingle<Integer> METHOD=new SettingSingle<Integer>(SETTING_METHOD, METHOD1);
	static boolean isMethod1(){
		return (METHOD.Get().equals(METHOD1));
	}


	public static class DataImageLoad {
		String url;
		VovaImageView image;
		OnClickListener listener;
		boolean is_cached=false;

		@Override
		public boolean equals(Object o) {
			if (o instanceof DataImageLoad) {
				DataImageLoad o2 = (DataImageLoad) o;
				if (o2.image == image && o2.url.equals(url))
					return true;
			}
			return super.equals(o);
		}
	}

	public static class DataGifLoad {
		String url;
		VovaGifView gif;
		OnClickListener listener;
		boolean is_crop;
	}

	/**
	 * Pending requests; a record stays here until a GET or ERROR event with its URL arrives. Both
	 * lists are null until init() runs.
	 */
	static ArrayList<DataImageLoad> list;
	static ArrayList<DataGifLoad> list_gif;

	static SettingHelper.IBinder binder = new SettingHelper.IBinder() {
		@Override
		public void handle(Integer event, Object param) {
			if (event.equals(ImageHelp.EVENT_GET)) {
				try {
					final DataImageDownload d = (DataImageDownload) param;
					for (int i = 0; i < list.size(); i++) {
						final DataImageLoad data = list.get(i);
						if (data.url.equals(d.url)) {
							// With is_cached, the bitmap is also put in the memory cache unless
							// that URL is already there, so later Load calls hit the cache.
							if (data.is_cached) {
								if (ImageHelper.getBitmapFromMemCache(d.url) == null) {
									ImageHelper.addBitmapToMemoryCache(d.url, d.bitmap);
								}
							}
							// The view may have been reused for another URL since the request.
							// Only a view whose tag still matches gets the bitmap, though the
							// record is dropped either way.
							if (data.image.getTag().toString().equals(d.url)) {
								data.image.Set(d.bitmap, true);
								if (data.listener != null) {
									data.image.setOnClickListener(data.listener);
								} else {
									data.image.setClickable(false);
								}
							}
							// Stepping i back after removal keeps the next record from being
							// skipped: with matches at 0 and 1, removing 0 shifts the other to
							// index 0, which is checked next.
							list.remove(i);
							i--;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (event.equals(ImageHelp.EVENT_ERROR)) {
				try {
					final DataImageDownload d = (DataImageDownload) param;
					for (int i = 0; i < list.size(); i++) {
						final DataImageLoad data = list.get(i);
						if (data.url.equals(d.url)) {
							try {
							if (data.image.getTag().toString().equals(d.url)) {
								data.image.Clear();
								// On failure the view is cleared, and a click calls Load again
								// with the record's own arguments.
								data.image.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										Load(data.image, d.url, data.listener, data.is_cached);
									}
								});
							}
							} catch (Exception e) {
								e.printStackTrace();
							}
							list.remove(i);
							i--;
						}
					}
				} catch (Exception e) {
				}
			} else if (event.equals(GifHelp.EVENT_GET)) {
				try {
					final DataMovieDownload d = (DataMovieDownload) param;
					for (int i = 0; i < list_gif.size(); i++) {
						final DataGifLoad data = list_gif.get(i);
						if (data.url.equals(d.url)) {
							if (data.gif.getTag().toString().equals(d.url)) {
								data.gif.Clear();
								data.gif.Set(d.movie, data.is_crop);
								if (data.listener != null) {
									data.gif.setOnClickListener(data.listener);
								}
								// Only a view that is animating gets its animation replaced by a
								// 300 ms fade from alpha 0 to 1.
								if (data.gif.isAnimating()) {
									data.gif.clearAnimation();
									AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
									anim.setDuration(300);
									data.gif.startAnimation(anim);
								}
							}
							list_gif.remove(i);
							i--;
						}
					}
				} catch (Exception e) {
				}
			} else if (event.equals(GifHelp.EVENT_ERROR)) {
				try {
					final DataMovieDownload d = (DataMovieDownload) param;
					for (int i = 0; i < list_gif.size(); i++) {
						final DataGifLoad data = list_gif.get(i);
						if (data.url.equals(d.url)) {
							if (data.gif.getTag().toString().equals(d.url)) {
								data.gif.Clear();
								// The retry uses the two-argument Load, so it runs with no
								// listener and with crop on.
								data.gif.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										Load(data.gif, d.url);
									}
								});
							}
							list_gif.remove(i);
							i--;
						}
					}
				} catch (Exception e) {
				}
			}
		}
	};
	static boolean is_init = false;

	public static void init() {
		if (!is_init) {
			list = new ArrayList<VovaImageLoader.DataImageLoad>();
			list_gif = new ArrayList<VovaImageLoader.DataGifLoad>();
			SettingHelper.Bind(binder);
			is_init = true;
		}
	}

	static void putIfNeed(String url) {
		// Starts a download when the file is absent, and also when one is already in progress.
		if (!ImageHelp.IsExist(url) || ImageHelp.IsDownloading(url)) {
			ImageHelp.DownloadAndStore(url);
		}
	}

	/**
	 * Blocks the calling thread. While a download of the URL is running it sleeps in 500 ms steps,
	 * then calls itself to read the stored result; if nothing is stored or downloading, it
	 * downloads synchronously.
	 */
	static Bitmap get(String url) {
		Bitmap b = ImageHelp.Get(url);
		if (b == null) {
			if (ImageHelp.IsDownloading(url)) {
				while (ImageHelp.IsDownloading(url)) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				b = get(url);
			} else {
				b = ImageHelp.DownloadAndStore(url);
			}
		}
		return b;
	}

	public static void LoadPicassoBackground(String uri) {
		LoadPicassoBackground(uri, false);
	}

	public static void LoadPicassoBackground(String uri, boolean is_priority) {
		if (uri == null || !IS_ENABLED)
			return;
		// Malevich takes precedence over IL; with neither flag set, ImageHelp downloads in the
		// background. Nothing happens for a null URI or when IS_ENABLED is false.
		if (IS_MALEVICH) {
			MALEVICH.load(uri).into(null);
		} else if (IS_IL) {
			IL.loadBackground(IL.DataILCreator.create().setNoAlpha().get(uri));
		} else {
			ImageHelp.DownloadBackground(uri);
		}
	}

	public static void LoadPicasso(VovaImageView image, String uri, OnClickListener listener, boolean is_cached) {
		if (image == null || uri == null || !IS_ENABLED) {
			return;
		}
		if (IS_MALEVICH) {
			MALEVICH.load(uri).into(image);
			if (listener != null) {
				image.setOnClickListener(listener);
			}
		} else if (IS_IL && image instanceof ILImageView) {
			final ILImageView im = ((ILImageView) image);
			im.getCreator().isInMemory(is_cached);
			if (listener != null) {
				im.setOnClickListener(listener);
			}
			im.Set(uri);
		} else {
			if (Vova.IsLoging())
				BAssert.log("usual loader enabled");
			Load(image, uri, listener, is_cached);
		}
	}

	public static void LoadImageView(ImageView image, String uri, OnClickListener listener, boolean is_cached) {
		ImageHelper.Load(image, uri, null, listener, null);
	}

	public static void Load(VovaImageView image, final String uri, final OnClickListener listener, boolean is_cached) {
		init();
		try {
			// A view whose tag already equals this URL was tagged by an earlier Load and is left
			// as it is. A failure while reading the tag is ignored.
			if (image.getTag() != null && image.getTag().toString().equals(uri))
				return;
		} catch (Exception e) {
		}
		image.Clear();
		Bitmap b = ImageHelper.getBitmapFromMemCache(uri);
		// A cache hit sets the bitmap without setting the view's tag.
		if (b != null) {
			image.Set(b, true);
			if (listener != null)
				image.setOnClickListener(listener);
		} else {
			image.setTag(uri);
			DataImageLoad data = new DataImageLoad();
			data.url = uri;
			data.listener = listener;
			data.image = image;
			data.is_cached = is_cached;
			list.add(data);
			ImageHelp.GetAsync(uri);
		}
	}

	public static void Load(VovaGifView gif, String uri) {
		Load(gif, uri, null, true);
	}

	public static void Load(VovaGifView gif, final String uri, final OnClickListener listener, boolean is_crop) {
		init();
		try {
			if (gif.getTag() != null && gif.getTag().toString().equals(uri))
				return;
		} catch (Exception e) {
		}
		gif.Clear();
		if (GifHelp.IsCashed(uri)) {
			gif.Set(GifHelp.Get(uri), is_crop);
			if (listener != null)
				gif.setOnClickListener(listener);
		} else {
			gif.setTag(uri);
			DataGifLoad data = new DataGifLoad();
			data.url = uri;
			data.gif = gif;
			data.is_crop = is_crop;
			data.listener = listener;
			list_gif.add(data);
			GifHelp.GetAsync(uri);
		}
	}

	public static void ClearCache() {
	}
}
