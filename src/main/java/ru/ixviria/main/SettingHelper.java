package ru.ixviria.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Settings of the older generation and its event bus in one. Each setting is a Serializable value
 * kept under an Integer key in the app's files ("settings/<key>") and cached in memory. Saving a
 * setting sends the event of the same key, with the new value, to every bound IBinder; other
 * events go through Event(). Events are delivered on the main thread.
 */
public class SettingHelper {

	public interface IBinder {
		void handle(Integer id, Object data);
	}

	static final ArrayList<IBinder> binders = new ArrayList<IBinder>();
	static Handler main_handler;

	public static void Bind(IBinder binder) {
		synchronized (binders) {
			if (!binders.contains(binder)) binders.add(binder);
		}
	}

	public static void Unbind(IBinder binder) {
		synchronized (binders) {
			binders.remove(binder);
		}
	}

	public static void Event(Integer id) {
		Event(id, null);
	}

	/** Delivered at once on the main thread; from another thread, posted to the main looper. */
	public static void Event(final Integer id, final Object data) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(id, data);
		} else {
			if (main_handler == null) main_handler = new Handler(Looper.getMainLooper());
			main_handler.post(new Runnable() {
				@Override
				public void run() {
					deliver(id, data);
				}
			});
		}
	}

	static void deliver(Integer id, Object data) {
		ArrayList<IBinder> copy;
		synchronized (binders) {
			copy = new ArrayList<IBinder>(binders);
		}
		for (IBinder b : copy) {
			try {
				b.handle(id, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** A FrameLayout that receives the events while it is attached to a window. */
	public static class BindedFrameLayout extends FrameLayout implements IBinder {
		public BindedFrameLayout(Context context) {
			super(context);
		}

		public BindedFrameLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			Bind(this);
		}

		@Override
		protected void onDetachedFromWindow() {
			Unbind(this);
			super.onDetachedFromWindow();
		}

		@Override
		public void handle(Integer id, Object data) {
		}
	}

	static File file(Integer key) {
		File dir = new File(ReaderApplication.Self().getFilesDir(), "settings");
		if (!dir.exists()) dir.mkdirs();
		return new File(dir, String.valueOf(key));
	}

	/** One stored value. Get() gives the stored value, or the default when nothing is stored. */
	public static class SettingSingle<T> {
		final Integer key;
		final T def;
		T value;
		boolean loaded = false;
		boolean gzip = false;

		public SettingSingle(Integer key) {
			this(key, null);
		}

		public SettingSingle(Integer key, T def) {
			this.key = key;
			this.def = def;
		}

		public void setGZIP(boolean gzip) {
			this.gzip = gzip;
		}

		/** True when the value is already in memory (read or saved since the last ClearCache). */
		public boolean hasCache() {
			return loaded;
		}

		public T Get() {
			synchronized (this) {
				if (!loaded) {
					T stored = read();
					value = stored != null ? stored : def;
					loaded = true;
				}
				return value;
			}
		}

		public void Save(T v) {
			synchronized (this) {
				value = v;
				loaded = true;
			}
			Save();
		}

		/** Stores the new value; a silent save sends no event (the caller sends its own). */
		public void Save(T v, boolean is_silent) {
			synchronized (this) {
				value = v;
				loaded = true;
			}
			if (is_silent) write(v);
			else Save();
		}

		/** Stores the value in memory (as changed by the caller) and sends its event. */
		public void Save() {
			T v = Get();
			write(v);
			Event(key, v);
		}

		/** Forgets the stored value; Get() then gives the default. */
		public void Clear() {
			synchronized (this) {
				value = def;
				loaded = true;
				file(key).delete();
			}
		}

		/** Drops the value from memory only; the next Get() reads it again. */
		public void ClearCache() {
			synchronized (this) {
				value = null;
				loaded = false;
			}
		}

		@SuppressWarnings("unchecked")
		T read() {
			File f = file(key);
			if (!f.exists()) return null;
			ObjectInputStream in = null;
			InputStream is = null;
			try {
				is = new BufferedInputStream(new FileInputStream(f));
				in = new ObjectInputStream(gzip ? new GZIPInputStream(is) : is);
				return (T) in.readObject();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				try { if (in != null) in.close(); else if (is != null) is.close(); } catch (Exception e) { }
			}
		}

		void write(T v) {
			writeBytes(v == null ? null : toBytes(v));
		}

		/** The value serialized (gzipped when set), or null when it cannot be. */
		byte[] toBytes(T v) {
			try {
				java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(gzip ? new GZIPOutputStream(bytes) : bytes);
				out.writeObject((Serializable) v);
				out.close();
				return bytes.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/** Replaces the file with the bytes (null deletes it), through a temporary file. */
		void writeBytes(byte[] bytes) {
			File f = file(key);
			synchronized (f.getAbsolutePath().intern()) {
				if (bytes == null) {
					f.delete();
					return;
				}
				File tmp = new File(f.getPath() + ".tmp");
				OutputStream out = null;
				try {
					out = new BufferedOutputStream(new FileOutputStream(tmp));
					out.write(bytes);
					out.close();
					out = null;
					tmp.renameTo(f);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try { if (out != null) out.close(); } catch (Exception e) { }
				}
			}
		}
	}

	/** A setting read and written under its lock, for values shared between threads. */
	public static class SettingSingleSync<T> extends SettingSingle<T> {
		public SettingSingleSync(Integer key, T def) {
			super(key, def);
		}

		@Override
		public synchronized T Get() {
			return super.Get();
		}

		@Override
		public synchronized void Save(T v) {
			super.Save(v);
		}
	}

	static ExecutorService writer;

	/** A setting whose file is written on a background thread; memory is updated at once. */
	public static class SettingSingleDelayed<T> extends SettingSingle<T> {
		public SettingSingleDelayed(Integer key, T def) {
			super(key, def);
		}

		/** The value is serialized at once (a snapshot), its file written later. */
		@Override
		public void Save() {
			final T v = Get();
			writeLater(v == null ? null : toBytes(v));
			Event(key, v);
		}

		/** Forgets the stored value; the file is also removed after any queued write. */
		@Override
		public void Clear() {
			super.Clear();
			writeLater(null);
		}

		/** Writes the bytes (null: removes the file) on the one writer thread, after any queued write. */
		private void writeLater(final byte[] bytes) {
			synchronized (SettingHelper.class) {
				if (writer == null) writer = Executors.newSingleThreadExecutor();
			}
			writer.execute(new Runnable() {
				@Override
				public void run() {
					writeBytes(bytes);
				}
			});
		}
	}

	/** A stored list; Get() never gives null. */
	public static class SettingArray<T> extends SettingSingle<ArrayList<T>> {
		final Class<T> type;

		public SettingArray(Integer key, Class<T> type) {
			super(key, null);
			this.type = type;
		}

		@Override
		public ArrayList<T> Get() {
			synchronized (this) {
				ArrayList<T> v = super.Get();
				if (v == null) {
					value = v = new ArrayList<T>();
				}
				return v;
			}
		}

		@Override
		public void Clear() {
			synchronized (this) {
				value = new ArrayList<T>();
				loaded = true;
				file(key).delete();
			}
		}
	}
}
