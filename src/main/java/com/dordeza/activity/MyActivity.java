/*
 * Base activity that applies the language stored in `FeedSettings` before the superclass is
 * created, records whether that language is right-to-left, and opens and closes a Flurry session
 * in `onStart` and `onStop`. Static helpers read the right-to-left flag through a view's context
 * and set TextView gravity and layout direction to match. When a language-setting event arrives,
 * `handle` re-applies the language. Later applications, though not the first, also call
 * `onEventChangeLanguage` and raise `EVENT_CHANGE_LANGUAGE`.
 */
package com.dordeza.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.text.BidiFormatter;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dordeza.app.App;
import com.dordeza.common.SH;
import com.dordeza.common.UtilsLocale;

import java.util.Locale;

import ru.belrolia.framework.common.FeedSettings;
import ru.ixviria.main.Utils;
import ru.ixviria.main.VovaActivity;

public class MyActivity extends VovaActivity {

    public static Integer EVENT_CHANGE_LANGUAGE = 543389;
    public static Integer RTLAPI = 11;

    boolean isLocaleRightLayout = false;

    /**
     * Below `RTLAPI` (API 11), right-to-left text is right-aligned with `ALIGN_OPPOSITE`; for
     * example, an RTL locale on API 10 gives OPPOSITE, while API 11 gives NORMAL.
     */
    public static Layout.Alignment getAl() {
        return
                App.isLocaleRightLayout() && Utils.getOsVersion()<RTLAPI
                        ?Layout.Alignment.ALIGN_OPPOSITE
                        :Layout.Alignment.ALIGN_NORMAL;
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before `super.onCreate`, so anything the base class loads from resources already
        // sees the new locale.
        setLang();
        App.Self().setLanguage();
        super.onCreate(savedInstanceState);
    }

    public static void setLocaleLayout(final TextView text) {
        setLocaleLayout(text, null);
    }

    ;

    /**
     * Keeps the vertical bits of `gravity` and replaces the horizontal ones, including the
     * START/END flag, so `CENTER_VERTICAL|START` becomes `CENTER_VERTICAL|RIGHT` in an RTL locale.
     */
    public static void setLocaleLayout(final TextView text, Integer gravity) {
        if (isLocaleRightLayout(text)) {
            if (gravity != null)
                text.setGravity((gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT);
            else
                text.setGravity(Gravity.RIGHT);
            // `setLayoutDirection` only exists from API 17.
            if (Utils.getOsVersion() >= 17)
                text.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            if (gravity != null)
                text.setGravity((gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | Gravity.LEFT);
            else
                text.setGravity(Gravity.LEFT);
            if (Utils.getOsVersion() >= 17)
                text.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * Returns false when the view's context is not a `MyActivity`; the cast exception is printed
     * and swallowed.
     */
    public static boolean isLocaleRightLayout(View view) {
        boolean isLocaleRightLayout = false;
        try {
            isLocaleRightLayout = ((MyActivity) view.getContext()).isLocaleRightLayout;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLocaleRightLayout;
    }

    boolean is_first_set_lang = true;

    void setLang() {
        try {
            if (FeedSettings.LANGUAGE.Get() != null) {
                Locale locale;
                Configuration config;

                locale = UtilsLocale.Get(FeedSettings.LANGUAGE.Get().value);
                Locale.setDefault(locale);

                config = getResources().getConfiguration();
                config.locale = locale;

                if (Utils.getOsVersion() >= 17) {
                    config.setLayoutDirection(locale);
                    isLocaleRightLayout = config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                }
                // This replaces any value set just above, so `BidiFormatter` decides the flag on
                // every API level.
                isLocaleRightLayout = BidiFormatter.getInstance(locale).isRtlContext();

                // Pushes the changed locale into this activity's resources.
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());

                // The first application, from `onCreate`, sends no change notifications; only
                // later ones do.
                if (!is_first_set_lang) {
                    onEventChangeLanguage();
                    SH.Event(EVENT_CHANGE_LANGUAGE);
                }

                is_first_set_lang = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook for subclasses, called after a later language change has been applied.
     */
    public void onEventChangeLanguage() {
    }

    ;

    @Override
    public void handle(Integer e, Object o) {

        super.handle(e, o);

        if (FeedSettings.SETTING_LANGUAGE.equals(e)) {
            setLang();
        }
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
