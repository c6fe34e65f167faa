/*
 * Maps app language codes to java.util.Locale. Special codes are mapped once in a static block,
 * and any other code becomes a plain Locale.
 */
package com.dordeza.common;

import java.util.HashMap;
import java.util.Locale;

public class UtilsLocale{

    static HashMap<String, Locale> map = new HashMap<>();

    static {
        Locale[] loc = Locale.getAvailableLocales();

        // Persian entries come from the device's locale list: "fa_IR…" and "fa_AF…" match by
        // prefix, "fa" only exactly. When several locales match one prefix, the last one wins.
        for (Locale loc1 : loc) {
            if (loc1.toString().startsWith("fa_IR")) {
                map.put("fa-IR", loc1);
            } else if (loc1.toString().startsWith("fa_AF")) {
                map.put("fa-AF", loc1);
            } else if (loc1.toString().equals("fa")) {
                map.put("fa", loc1);
            }
        }

        // These fixed entries are added after the scan, so they exist whatever locales the device
        // offers.
        map.put("uz-CY", new Locale("uz", "CY"));
        map.put("uz-LA", new Locale("uz", "LA"));
        map.put("tg-TJ", new Locale("tg", "TJ"));
        map.put("sr-CY", new Locale("sr", "CY"));
        map.put("sr-LA", new Locale("sr", "LA"));
        map.put("zh-CN", Locale.SIMPLIFIED_CHINESE);
        map.put("zh-TW", Locale.TRADITIONAL_CHINESE);
    }

    public static Locale Get(String Lang){

        if (map.containsKey(Lang)){
            return map.get(Lang);
        }
        else{
            // An unmapped code goes whole into the language field without splitting. "de" gives
            // German, but an unmapped "fa-IR" stays a single language string.
            return new Locale(Lang);
        }
    }
}
