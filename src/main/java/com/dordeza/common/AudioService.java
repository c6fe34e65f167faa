/*
 * Service that starts playback through Player using the url extra of each start intent, and keeps
 * a static reference to itself while it is alive.
 */
package com.dordeza.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dordeza.app.App;

public class AudioService extends Service {
	public static final String PARAM_URL = "url";

	static Context self;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns the running service if there is one, otherwise the application context from
	 * App.Self().
	 */
	public static Context Self() {
		return self != null ? self : App.Self();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		self = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start intent without extras or without the url extra throws here; the error is printed
		// and ignored.
		try {
			Player.Start(intent.getExtras().getString(PARAM_URL));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
