package com.dordeza.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.text.BidiFormatter;

import com.dordeza.common.SettingSections;
import com.dordeza.common.WakeupReceiver;
import com.dordeza.common.UtilsLocale;
import com.dordeza.pref.TinyDbWrap;
import com.dordeza.util.NotificationHandler;
import com.onesignal.OneSignal;

import java.util.Locale;

import ru.belrolia.framework.common.FeedSettings;
import ru.ixviria.main.ReaderApplication;

/**
 * The older generation's application. When the process runs another Application class (the
 * current generation's), Self() gives an App over that application's context, set up once.
 */
public class App extends ReaderApplication {

    /** Debug switches: forget the stored handshake / all stored feeds at start. */
    public static boolean IS_CLEAR_HANDSHAKE = false;
    public static boolean IS_CLEAR_ARTICLES = false;

    static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        init();
    }

    void init() {
        TinyDbWrap.getInstance().init(this);
        FeedSettings.Refresh();
        SettingSections.init();
        WakeupReceiver.handleNotification();
        OneSignal.setNotificationOpenedHandler(new NotificationHandler());
    }

    /** The App of the running application; a new application (a new start of the app) gets a new one. */
    public static App Self() {
        Application running = ReaderApplication.Self();
        if (app == null || (app != running && app.getBaseContext() != running)) {
            if (running instanceof App) {
                app = (App) running;
            } else {
                App bridge = new App();
                bridge.attachBaseContext(running);
                app = bridge;
                bridge.init();
            }
        }
        return app;
    }

    public static Context getAppContext() {
        return Self().getApplicationContext();
    }

    static Locale locale() {
        return FeedSettings.LANGUAGE.Get() != null ? UtilsLocale.Get(FeedSettings.LANGUAGE.Get().value) : Locale.getDefault();
    }

    /** True when the chosen language is written right to left. */
    public static boolean isLocaleRightLayout() {
        return BidiFormatter.getInstance(locale()).isRtlContext();
    }

    /** Applies the chosen language to the application's resources. */
    @SuppressWarnings("deprecation")
    public void setLanguage() {
        if (FeedSettings.LANGUAGE.Get() == null) return;
        Locale locale = locale();
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        config.setLayoutDirection(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
