/*
 * Service that reacts only to start intents carrying an is_wake_up extra. When background loading
 * is enabled, the app is in the background and WakeupReceiver says an update is due, it hands
 * Background.Start to ThreadTransanction.execute_http. Every path returns the default Service
 * start result.
 */
package com.dordeza.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ru.ixviria.main.ThreadTransanction;
import ru.ixviria.main.Vova;
import ru.ixviria.main.VovaActivity;

public class BackgroundService extends Service {

	/**
	 * Time of the last run in milliseconds, compared against the 500000 ms interval in
	 * onStartCommand.
	 */
	Long last_launch = (long) 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		if (Vova.IsLoging()) {
			ThreadTransanction.BAssert.log("background_job onCreate service");
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents that are null or lack the is_wake_up extra skip all work.
		if (intent != null && intent.hasExtra("is_wake_up")) {
			if (Vova.IsLoging()) {
				ThreadTransanction.BAssert.log("background_job onStartCommand service");
			}
			try {
				// Skips work if fewer than 500000 ms, about 8.3 minutes, have passed since
				// last_launch.
				if (System.currentTimeMillis() - last_launch < 500000L) {
					return super.onStartCommand(intent, flags, startId);
				}
				if (Background.isEnabled() && VovaActivity.isApplicationBroughtToBackground()) {
					if (!WakeupReceiver.isNeedUpdate()) {
						return super.onStartCommand(intent, flags, startId);
					}
					// The result callback is empty, so the outcome of the background run is not
					// reported back here.
					ThreadTransanction.execute_http("background_job request update",
							new ThreadTransanction.ThreadRunnable<Object>() {

								@Override
								public Object run() {
									Background.Start();
									return null;
								}

								@Override
								public void result(ThreadTransanction.ThreadStatus aStatus,
										Object aResult) {
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
