/*
 * Hosts the app's main screen. onCreate inflates the layout, keeps the drawer, tints the status
 * bar on API 21 and later, starts the shared ad manager and, on phones only, an interstitial
 * wrapper. Back presses close the drawer first, then step back through navigation, and finish only
 * when the stack is empty. onStart and onResume reset the interstitial counter before calling the
 * superclass, then send analytics or show the bottom ad. mInterstitialAdWrapper stays null off
 * phones, so each use of it checks for null.
 */
package com.dordeza.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dordeza.AdManagerWrapper;
import com.dordeza.InterstitialAdWrapper;
import com.dordeza.common.FlurryStat;
import com.dordeza.common.ForTest;
import com.dordeza.common.SH;
import com.dordeza.common.SettingSections;
import com.dordeza.navigation.Navigation;
import com.dordeza.sputnik.R;
import com.dordeza.util.DisplayHelper;
import com.dordeza.util.ExceptionHelper;
import com.dordeza.util.GoogleAnalyticsSputnik;

import java.util.ArrayList;

import ru.ixviria.display.DisplayInfo;
import ru.ixviria.main.Q;

import ua.com.belrolia.common.Notification;

import ui.MyDrawer;

public class ActivityMain extends MyActivity {

	MyDrawer drawer;
	private InterstitialAdWrapper mInterstitialAdWrapper;

	/**
	 * drawer is only assigned here, so this must run before any code reads drawer.
	 */
	void init(){
		setContentView(R.layout.activity_main);
		drawer = (MyDrawer) findViewById(R.id.drawer);
	}

	@Override
	public void onEventChangeLanguage() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();

		ru.ixviria.display.DisplayInfo.install(this);
        // setStatusBarColor exists only from API 21, and the window draws that color only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Q.getColor(android.R.color.black));
        }

		if (ForTest.PUSH_TEST)
			Notification.SendID("Test!", "2565117");

		AdManagerWrapper.init(this);

		if (DisplayHelper.isPhone()) {
			mInterstitialAdWrapper = new InterstitialAdWrapper();
			mInterstitialAdWrapper.init(this);
		}
	}

	@Override
	protected void onDestroy() {
		clearInterstitial();
		AdManagerWrapper.onDestroy(this);
		super.onDestroy();
		// onBackPressed checks drawer for null, so a late back press after this does not fail.
		drawer = null;
	}

	@Override
	public void onBackPressed() {
		// The order matters: an open drawer takes the back press before navigation does, and the
		// activity ends only when navigation has no stack left.
		if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
			drawer.closeDrawers();
		} else if (Navigation.HasStack()) {
			SH.Event(Navigation.REQUEST_NAVIGATION_BACK);
		} else {
			Navigation.destroy();
			finish();
		}
	}

	@Override
	public void handle(Integer id, Object data) {
		super.handle(id, data);
	}

	@Override
	public void onStart() {
		if (mInterstitialAdWrapper != null)
            mInterstitialAdWrapper.clearCounter();

		super.onStart();

		// Any analytics failure is reported as a non-fatal crash, so onStart still completes.
		try {
			FlurryStat.sendAppBecameActive(null);
			GoogleAnalyticsSputnik.getInstance().sendAppBecameActive(null);
			GoogleAnalyticsSputnik.getInstance().sendSettingsFontSizeEvent();
			GoogleAnalyticsSputnik.getInstance().sendSettingsOfflineModeEventsBulk();
			GoogleAnalyticsSputnik.getInstance().sendNotificationDetailsEvents();
			Runnable r;
			r = new Runnable() {
				public void run() {
					// r.run() calls this on the current thread; nothing is posted. A feed counts
					// as enabled when it is default or checked. Null groups, feed lists and names
					// are skipped, and a failure on one feed is swallowed so the rest are still
					// sent.
					ArrayList<SettingSections.DataGroupItem> groups = SettingSections.Groups().Get();
					for (SettingSections.DataGroupItem d : groups) {
						if(d != null && d.feeds != null)
							for (SettingSections.DataFeedItem f : d.feeds) {
								if(d.name != null && f != null && f.name != null)
									try {
										GoogleAnalyticsSputnik.getInstance().sendStateFeed(f.name, f.is_default || f.is_check, d.name);
									} catch (Exception e) {}
							}
					}
				}
			};
			r.run();
		} catch (Exception e) {
			ExceptionHelper.throwNonFatalCrash(e);
		}
	}

	@Override
    public void onStop() {super.onStop();}

	private void clearInterstitial() {
		if (mInterstitialAdWrapper != null)
			mInterstitialAdWrapper.destroy();
	}

	public boolean isInterstitialLoaded() {
		// Returns false when no wrapper exists, as on non-phone displays.
		return mInterstitialAdWrapper != null ? mInterstitialAdWrapper.isReady() : false;
	}

	public void showInterstitial() {
		if (mInterstitialAdWrapper != null)
			mInterstitialAdWrapper.show();
	}

    @Override
    protected void onResume() {
        if (mInterstitialAdWrapper != null)
            mInterstitialAdWrapper.clearCounter();

        super.onResume();

        // This also runs at once on the calling thread, after super.onResume.
        Runnable r = new Runnable() {
            public void run() {
                AdManagerWrapper.showBottomAd(ActivityMain.this);
            }
        };
        r.run();
    }
}
