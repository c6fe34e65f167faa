package ru.ixviria.main;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating job on the main thread: once started, process() runs every getTimeout() ms until
 * stop().
 */
public abstract class InternalService {

	final Handler handler = new Handler(Looper.getMainLooper());
	boolean is_running = false;

	final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!is_running) return;
			process();
			if (is_running) handler.postDelayed(this, getTimeout());
		}
	};

	public abstract void process();

	public abstract int getTimeout();

	public void start() {
		if (is_running) return;
		is_running = true;
		handler.postDelayed(tick, getTimeout());
	}

	public void stop() {
		is_running = false;
		handler.removeCallbacks(tick);
	}

	public boolean isRunning() {
		return is_running;
	}
}
