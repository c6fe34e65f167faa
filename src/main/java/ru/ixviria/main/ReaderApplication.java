package ru.ixviria.main;

import android.app.Application;

/**
 * Base Application of the older generation: keeps the running application for static access.
 * When the process runs another Application class, Self() answers the process's running application.
 */
public class ReaderApplication extends Application {

	static Application self;

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
	}

	public static Application Self() {
		if (!(self instanceof ReaderApplication)) {
			try {
				Application running = (Application) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
				if (running != null) self = running;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return self;
	}
}
