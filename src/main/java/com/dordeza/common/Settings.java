/*
 * Defines the app's language editions as static DataSetting constants, plus four integer-valued
 * preferences that a static initializer assembles. Each edition pairs an id string, a label string
 * resource and a language code. Type compares the current FeedSettings.LANGUAGE id against these
 * ids to choose fonts. Each preference gets a name resource, a SettingSingleSync store keyed by
 * one of the Integer keys with default 0, and a TreeMap from allowed values to label resources.
 * The static getters read those stores, so the class must be initialized first, which the JVM does
 * on first access.
 */
package com.dordeza.common;

import com.apptutti.script.R;

import java.util.TreeMap;

import ru.belrolia.framework.data.DataSetting;
import ru.ixviria.main.SettingHelper;

public class Settings {

    /**
     * Arguments are the edition id, which Type reads back as id, the label resource, and a
     * language code. Every id in this list is distinct, but codes repeat: "en" appears twice and
     * every "-ru" edition uses "ru".
     */
    public static DataSetting LANG000_ENEN = new DataSetting("en-en",  R.string.edition_en_en, "en");
    public static DataSetting LANG010_ESES = new DataSetting("es-es", R.string.edition_es_es, "es");

    public static DataSetting LANG020_ABAB = new DataSetting("ab-ab",R.string.edition_ab_ab, "ab");
    /**
     * Paired editions such as ab-ab and ab-ru share an id prefix but differ in code, so the code
     * alone cannot tell ab-ru from ee-ru or any other Russian-language edition.
     */
    public static DataSetting LANG030_ABRU = new DataSetting("ab-ru",R.string.edition_ab_ru, "ru");

    public static DataSetting LANG037_ARABAR = new DataSetting("arab-ar",R.string.edition_arab_ar, "ar");

    public static DataSetting LANG039_AMHY = new DataSetting("am-hy",R.string.edition_am_hy, "hy");
    public static DataSetting LANG040_AMRU = new DataSetting("am-ru",R.string.edition_am_ru, "ru");

    public static DataSetting LANG041_AZAZ = new DataSetting("az-az",R.string.edition_az_az, "az");
    public static DataSetting LANG042_AZRU = new DataSetting("az-ru",R.string.edition_az_ru, "ru");

    public static DataSetting LANG043_BYBE = new DataSetting("by-be",R.string.edition_by_be, "be");
    public static DataSetting LANG044_BYRU = new DataSetting("by-ru",R.string.edition_by_ru, "ru");

    /**
     * This entry and many below take their label from com.dordeza.sputnik.R rather than the
     * imported com.apptutti.script.R, so the string must exist in that resource class.
     */
    public static DataSetting LANG045_RURU = new DataSetting("ru-ru",com.dordeza.sputnik.R.string.edition_ru_ru, "ru");

    public static DataSetting LANG050_BRPT = new DataSetting("br-pt",R.string.edition_br_pt, "pt");
    /**
     * Region-qualified codes such as "zh-CN" and "zh-TW" match keys in UtilsLocale's map and
     * resolve to the Chinese Locale constants there; plain codes like "de" fall through to new
     * Locale(code).
     */
    public static DataSetting LANG060_CNZHHANS = new DataSetting("cn-zh-hans",R.string.edition_cn_zh_hans, "zh-CN");
    public static DataSetting LANG070_CNZHHANT = new DataSetting("cn-zh-hant",R.string.edition_cn_zh_hant, "zh-TW");

    public static DataSetting LANG075_CZCS = new DataSetting("cz-cs",R.string.edition_cz_cs, "cs");

    /**
     * "fa-AF" here and "fa-IR" below are in UtilsLocale's map only when the device lists a
     * matching locale; otherwise the whole string is used as a language name.
     */
    public static DataSetting LANG077_AFPRS = new DataSetting("af-prs",R.string.edition_af_prs, "fa-AF");

    public static DataSetting LANG078_DKDA = new DataSetting("dk-da",R.string.edition_dk_da, "da");
    public static DataSetting LANG080_DEDE = new DataSetting("de-de",R.string.edition_de_de, "de");

    public static DataSetting LANG081_ETET = new DataSetting("ee-et",R.string.edition_ee_et, "et");
    public static DataSetting LANG082_ETRU = new DataSetting("ee-ru",R.string.edition_ee_ru, "ru");

    public static DataSetting LANG090_FRFR = new DataSetting("fr-fr",R.string.edition_fr_fr, "fr");
    public static DataSetting LANG095_GEKA = new DataSetting("ge-ka",R.string.edition_ge_ka, "ka");
    public static DataSetting LANG096_GERU = new DataSetting("ge-ru",R.string.edition_ge_ru, "ru");

    public static DataSetting LANG100_INEN = new DataSetting("in-en",R.string.edition_in_en, "en");
    public static DataSetting LANG110_INHI = new DataSetting("in-hi",R.string.edition_in_hi, "hi");

    public static DataSetting LANG115_ITIT = new DataSetting("it-it",R.string.edition_it_it, "it");
    public static DataSetting LANG116_JPJA = new DataSetting("jp-ja",R.string.edition_jp_ja, "ja");

    public static DataSetting LANG118_KRKO = new DataSetting("kr-ko",R.string.edition_kr_ko, "ko");
    public static DataSetting LANG119_KRDKU = new DataSetting("krd-ku",R.string.edition_krd_ku, "ku");

    public static DataSetting LANG120_KGKG = new DataSetting("kg-kg",R.string.edition_kg_kg, "kg");
    public static DataSetting LANG121_KGRU = new DataSetting("kg-ru",R.string.edition_kg_ru, "ru");

    public static DataSetting LANG122_LVLV = new DataSetting("lv-lv",com.dordeza.sputnik.R.string.edition_lv_lv, "lv");
    public static DataSetting LANG123_LVRU = new DataSetting("lv-ru",com.dordeza.sputnik.R.string.edition_lv_ru, "ru");

    public static DataSetting LANG125_LTLT = new DataSetting("lt-lt",R.string.edition_lt_lt, "lt");
    public static DataSetting LANG126_LTRU = new DataSetting("lt-ru",com.dordeza.sputnik.R.string.edition_lt_ru, "ru");

    public static DataSetting LANG130_MDMD = new DataSetting("md-md",com.dordeza.sputnik.R.string.edition_md_md, "md");
    public static DataSetting LANG131_MDRO = new DataSetting("md-ro",com.dordeza.sputnik.R.string.edition_md_ro, "ro");
    public static DataSetting LANG132_MDRU = new DataSetting("md-ru",com.dordeza.sputnik.R.string.edition_md_ru, "ru");

    public static DataSetting LANG134_NONO = new DataSetting("no-no",com.dordeza.sputnik.R.string.edition_no_no, "no");

    /**
     * The script codes "uz-LA" and "uz-CY", like "sr-LA", "sr-CY" and "tg-TJ" below, have fixed
     * entries in UtilsLocale's map.
     */
    public static DataSetting LANG134_UZLA = new DataSetting("uz-uz-latin",com.dordeza.sputnik.R.string.edition_uz_uz_latin, "uz-LA");
    public static DataSetting LANG135_UZCYR = new DataSetting("uz-uz-cyrillic",com.dordeza.sputnik.R.string.edition_uz_uz_cyrillic, "uz-CY");
    public static DataSetting LANG135_UZRU = new DataSetting("uz-ru",com.dordeza.sputnik.R.string.edition_uz_ru, "ru");

    public static DataSetting LANG136_AFPS = new DataSetting("af-ps",R.string.edition_af_ps, "ps");

    public static DataSetting LANG134_IRFA = new DataSetting("ir-fa",R.string.edition_ir_fa, "fa-IR");

    public static DataSetting LANG136_PLPL = new DataSetting("pl-pl",com.dordeza.sputnik.R.string.edition_pl_pl, "pl");

    public static DataSetting LANG140_RSSRLAT = new DataSetting("rs-sr-latin",com.dordeza.sputnik.R.string.edition_rs_sr_latin, "sr-LA");
    public static DataSetting LANG140_RSSRCYR = new DataSetting("rs-sr-cyrillic",com.dordeza.sputnik.R.string.edition_rs_sr_cyrillic, "sr-CY");

    public static DataSetting LANG143_OSOS = new DataSetting("os-os",com.dordeza.sputnik.R.string.edition_os_os, "os");
    public static DataSetting LANG144_OSRU = new DataSetting("os-ru",com.dordeza.sputnik.R.string.edition_os_ru, "ru");

    public static DataSetting LANG145_FIFI = new DataSetting("fi-fi",R.string.edition_fi_fi, "fi");

    public static DataSetting LANG146_SESV = new DataSetting("se-sv",com.dordeza.sputnik.R.string.edition_se_sv, "sv");

    public static DataSetting LANG147_TJTG = new DataSetting("tj-tg",com.dordeza.sputnik.R.string.edition_tj_tg, "tg-TJ");
    public static DataSetting LANG148_TJRU = new DataSetting("tj-ru",com.dordeza.sputnik.R.string.edition_tj_ru, "ru");

    public static DataSetting LANG150_TRTR = new DataSetting("tr-tr",com.dordeza.sputnik.R.string.edition_tr_tr, "tr");

    public static DataSetting LANG170_PKUR = new DataSetting("pk-ur",com.dordeza.sputnik.R.string.edition_pk_ur, "ur");

    public static DataSetting LANG180_VNVI = new DataSetting("vn-vi",com.dordeza.sputnik.R.string.edition_vn_vi, "vi");

    public static DataSetting LANG190_KZKK = new DataSetting("kz-kk",R.string.edition_kz_kk, "kk");
    public static DataSetting LANG191_KZRU = new DataSetting("kz-ru",R.string.edition_kz_ru, "ru");

    /**
     * These are the storage keys handed to SettingSingleSync for the preferences below. The
     * text-size preference is stored under int_setting_edition.
     */
    public static Integer int_setting_edition = 1512451;
    public static Integer int_setting_offline_on = 1512452;
    public static Integer int_setting_offline_wifi = 1512453;
    public static Integer int_setting_offline_big = 1512454;

    /**
     * setting_textsize is created here at declaration, while the other three are created in the
     * static block. Static initializers run in textual order, so all four exist before any getter
     * runs.
     */
    public static ru.ixviria.settings.DataSetting setting_textsize = new ru.ixviria.settings.DataSetting();
    public static ru.ixviria.settings.DataSetting setting_offline_on;
    public static ru.ixviria.settings.DataSetting setting_offline_wifi;
    public static ru.ixviria.settings.DataSetting setting_offline_big;

    static {
        // Static initializers run in textual order, so the Integer keys and setting_textsize above
        // are already assigned when this block runs.
        setting_textsize.name = com.dordeza.sputnik.R.string.settings_text_size_title;
        // The default of 0 matches the "medium" entry in codes, so a text size that was never set
        // reads as medium.
        setting_textsize.store = new SettingHelper.SettingSingleSync<>(int_setting_edition, 0);
        // TreeMap keeps the codes sorted by key, so iterating them goes from -2 (very small) up to
        // 2 (very high).
        setting_textsize.codes = new TreeMap<>();
        setting_textsize.codes.put(-2, com.dordeza.sputnik.R.string.settings_text_size_very_small);
        setting_textsize.codes.put(-1, com.dordeza.sputnik.R.string.settings_text_size_small);
        setting_textsize.codes.put(0, com.dordeza.sputnik.R.string.settings_text_size_medium);
        setting_textsize.codes.put(1, com.dordeza.sputnik.R.string.settings_text_size_high);
        setting_textsize.codes.put(2, com.dordeza.sputnik.R.string.settings_text_size_very_high);

        // Each offline preference works as a 0/1 switch. Its codes hold only 0 and 1, and the
        // store defaults to 0, so the switch reads as off until 1 is stored.
        setting_offline_on = new ru.ixviria.settings.DataSetting();
        setting_offline_on.name = com.dordeza.sputnik.R.string.settings_offline_mode_on;
        setting_offline_on.store = new SettingHelper.SettingSingleSync<>(int_setting_offline_on, 0);
        setting_offline_on.codes = new TreeMap<>();
        setting_offline_on.codes.put(0, com.dordeza.sputnik.R.string.settings_text_size_very_small);
        setting_offline_on.codes.put(1, com.dordeza.sputnik.R.string.settings_text_size_very_small);

        setting_offline_wifi = new ru.ixviria.settings.DataSetting();
        setting_offline_wifi.name = com.dordeza.sputnik.R.string.settings_offline_mode_wifi;
        setting_offline_wifi.store = new SettingHelper.SettingSingleSync<>(int_setting_offline_wifi, 0);
        setting_offline_wifi.codes = new TreeMap<>();
        setting_offline_wifi.codes.put(0, com.dordeza.sputnik.R.string.settings_text_size_very_small);
        setting_offline_wifi.codes.put(1, com.dordeza.sputnik.R.string.settings_text_size_very_small);

        setting_offline_big = new ru.ixviria.settings.DataSetting();
        setting_offline_big.name = com.dordeza.sputnik.R.string.settings_offline_fullscreen;
        setting_offline_big.store = new SettingHelper.SettingSingleSync<>(int_setting_offline_big, 0);
        setting_offline_big.codes = new TreeMap<>();
        setting_offline_big.codes.put(0, com.dordeza.sputnik.R.string.settings_text_size_very_small);
        setting_offline_big.codes.put(1, com.dordeza.sputnik.R.string.settings_text_size_very_small);
    }

    /**
     * Returns the raw stored offset rather than a font size: -2 to 2 among the listed codes, or 0
     * if the value was never set.
     */
    public static Integer getFontR() {
        return setting_textsize.store.Get();
    }

    public static boolean isOffline() {
        // The literal 1 is autoboxed to Integer, so only a stored value exactly equal to 1 gives
        // true; the default 0 and every other value give false.
        return setting_offline_on.store.Get().equals(1);
    }

    public static boolean isWiFiOnly() {
        // Same 0/1 rule as isOffline, applied to the Wi-Fi preference.
        return setting_offline_wifi.store.Get().equals(1);
    }

    public static boolean isBigpictures() {
        // Same 0/1 rule as isOffline, applied to the fullscreen preference.
        return setting_offline_big.store.Get().equals(1);
    }

}
