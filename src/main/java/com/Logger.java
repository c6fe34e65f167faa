package com;

import android.util.Log;

/**
 * Provides a way to log for the library.
 */
public abstract class Logger {

	/** The only instance which can be accessed through {@link #get()} or {@link #set(Logger)}. */
	public static volatile Logger instance;

	/**
	 * Guards both get and set.
	 */
	public static final Object LOCK = new Object();

	/**
	 * The longest part of a name that {@link #createTag(String)} keeps.
	 */
	public static final int MAX_TAG_LENGTH = 20;

	/**
	 * Constructor for the Logger object.
	 *
	 * @param level A log level.
	 */
	public Logger(int level) {
	}

	/**
	 * Gets the {@link Logger} instance. If no instance has been previously set using {@link #set(Logger)}
	 * a {@link NoOpLogger} instance is returned.
	 *
	 * @return The {@link Logger}.
	 */
	public static Logger get() {
		// The lazy NoOpLogger is created under the lock, so concurrent first calls share a single
		// instance.
		synchronized (LOCK) {
			if (instance == null) {
				instance = new NoOpLogger(Log.DEBUG);
			}
			return instance;
		}
	}

	/**
	 * Sets the log handler.
	 *
	 * @param logger The log handler.
	 */
	public static void set(Logger logger) {
		synchronized (LOCK) {
			Logger.instance = logger;
		}
	}

	/**
	 * Prefixes the tag with "WM-" and keeps at most its first 20 characters. A 25-character name
	 * yields 23 characters, which matches the builder's capacity. A null tag throws.
	 */
	public static String createTag(String tag) {
		int tagLength = tag.length();
		StringBuilder sb = new StringBuilder(23);
		sb.append("WM-");
		if (tagLength >= MAX_TAG_LENGTH) {
			sb.append(tag.substring(0, MAX_TAG_LENGTH));
		} else {
			sb.append(tag);
		}
		return sb.toString();
	}

	public abstract void verbose(String tag, String message);
	public abstract void verboseWithThrowable(String tag, String message, Throwable throwable);

	public abstract void debug(String tag, String message);
	public abstract void debugWithThrowable(String tag, String message, Throwable throwable);

	public abstract void info(String tag, String message);
	public abstract void infoWithThrowable(String tag, String message, Throwable throwable);

	public abstract void warning(String tag, String message);

	public abstract void error(String tag, String message);
	public abstract void errorWithThrowable(String tag, String message, Throwable throwable);

	/** A log handler that doesn't do anything. */
	public static class NoOpLogger extends Logger {
		public final int level;

		public NoOpLogger(int level) {
			super(level);
			this.level = level;
		}

		@Override
		public void verbose(String tag, String message) {
			// Does nothing.
		}

		@Override
		public void verboseWithThrowable(String tag, String message, Throwable throwable) {
			// Does nothing.
		}

		@Override
		public void debug(String tag, String message) {
			// Does nothing.
		}

		@Override
		public void debugWithThrowable(String tag, String message, Throwable throwable) {
			// Does nothing.
		}

		@Override
		public void info(String tag, String message) {
			// Does nothing.
		}

		@Override
		public void infoWithThrowable(String tag, String message, Throwable throwable) {
			// Does nothing.
		}

		@Override
		public void warning(String tag, String message) {
			// Does nothing.
		}

		@Override
		public void error(String tag, String message) {
			// Does nothing.
		}

		@Override
		public void errorWithThrowable(String tag, String message, Throwable throwable) {
			// Does nothing.
		}
	}
}
