package ru.ixviria.main;

import android.graphics.Typeface;

import java.util.HashMap;

/** Typefaces from the app's font assets, loaded once; the default typeface when an asset is missing. */
public class VovaType {
	static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	public static Typeface Get(String fontAsset) {
		synchronized (cache) {
			Typeface t = cache.get(fontAsset);
			if (t == null) {
				try {
					t = Typeface.createFromAsset(ReaderApplication.Self().getAssets(), fontAsset);
				} catch (Exception e) {
					t = Typeface.DEFAULT;
				}
				cache.put(fontAsset, t);
			}
			return t;
		}
	}
}
