/*
 * Gives one way to open a GIF source as a GifInfoHandle: one subclass reads a raw resource by id,
 * the other an asset by path, and callers just call the abstract method on whichever they hold.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;

/**
 * Base class for GIF image sources.
 */
public abstract class u2bd {
	
	public abstract GifInfoHandle ʻ() throws IOException;
	
	public static class u2bc extends u2bd {

		public final Resources ʻ;
		public final int ʼ;

		public u2bc(Resources res, int id) {
			ʻ = res;
			ʼ = id;
		}

		@Override
		public GifInfoHandle ʻ() throws IOException {
			return new GifInfoHandle(ʻ.openRawResourceFd(ʼ));
		}
	}
	
	public static final class u2bb extends u2bd {

		public final AssetManager ʻ;
		public final String ʼ;

		public u2bb(AssetManager assets, String path) {
			ʻ = assets;
			ʼ = path;
		}

		@Override
		public GifInfoHandle ʻ() throws IOException {
			// An asset that cannot be opened surfaces as the IOException thrown by openFd.
			return new GifInfoHandle(ʻ.openFd(ʼ));
		}
	};
}
