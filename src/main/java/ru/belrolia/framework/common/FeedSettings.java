/*
 * Holds the reader's language choice and builds the identification strings sent with requests.
 * LANGUAGE is a persisted setting that Refresh fills with a default when it is empty. IsRus and
 * getUserAgent read it, so they expect Refresh or a saved choice to have set it first.
 */
package ru.belrolia.framework.common;

import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.apptutti.script.R;

import java.util.ArrayList;

import ru.belrolia.framework.data.DataSetting;
import ru.ixviria.main.ReaderApplication;
import ru.ixviria.main.SettingHelper;
import ru.ixviria.main.Utils;

public class FeedSettings {
    public static Integer SETTING_LANGUAGE = 183440000;
    public static DataSetting LANG_RU = new DataSetting("ru", "Русский", "ru");
    public static DataSetting LANG_EN = new DataSetting("en", "English", "en");
    public static DataSetting LANG060_CNZHHANS = new DataSetting("cn-zh-hans", R.string.edition_cn_zh_hans, "zh-CN");
    public static DataSetting LANG_US = new DataSetting("us", "English(USA)", "us");
    public static DataSetting LANG_UK = new DataSetting("uk", "English(UK)", "uk");
    public static SettingHelper.SettingSingle<DataSetting> LANGUAGE = new SettingHelper.SettingSingle<>(SETTING_LANGUAGE);
    public static final String PLATFORM = "android";
    public static final String SECURITY = "N";

    /**
     * The static block fills the presets with LANG_RU only, so that is the default Refresh saves.
     */
    public static ArrayList<DataSetting> PRESET_LANGUAGES = new ArrayList<>();

    static {
        PRESET_LANGUAGES.add(LANG_RU);
    }

    public static boolean IsRus() {
        return LANGUAGE.Get().value.equals("ru");
    }

    /**
     * Since PRESET_LANGUAGES is set up non-null above, this saves the first preset when no
     * language is stored yet. The locale branch runs only when PRESET_LANGUAGES is null: a device
     * language of "ru" picks LANG_RU, and any other picks LANG060_CNZHHANS.
     */
    public static void Refresh() {
        if (PRESET_LANGUAGES == null) {

            if (LANGUAGE.Get() == null) {

                String language = ReaderApplication.Self().getResources().getConfiguration().locale.getLanguage();
                if (language.equals("ru")) {
                    LANGUAGE.Save(LANG_RU);
                } else {
                    LANGUAGE.Save(LANG060_CNZHHANS);
                }
            }

        } else {
            if (LANGUAGE.Get() == null) {
                LANGUAGE.Save(PRESET_LANGUAGES.get(0));
            }
        }


    }

    public static String getUserAgent() {
        String ret = "";

        try {
            // Gives "<app name>/<version> (android; N; <OS release>; <language value>;
            // <manufacturer> <model>) <user id>", with the user id outside the parentheses. Any
            // exception, such as no saved language, leaves an empty string.
            ret = String.format("%s/%s (%s; %s; %s; %s; %s) %s",
                    Const.APP_NAME,
                    Utils.getAppVersionName(),
                    PLATFORM,
                    SECURITY,
                    Build.VERSION.RELEASE,
                    LANGUAGE.Get().value,
                    Build.MANUFACTURER + " " + Build.MODEL,
                    getUserId()
            );
        } catch (Exception aE) {
        }

        return ret;
    }

    @NonNull
    public static String getUserId() {
        // "unknown" remains only when the ANDROID_ID lookup throws.
        String ret = "unknown";
        try {
            ret = Settings.Secure.getString(ReaderApplication.Self().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception aE) {
        }
        return ret;
    }
}
