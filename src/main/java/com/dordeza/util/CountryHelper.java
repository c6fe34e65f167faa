/*
 * Supplies the app's fixed catalogue of language settings and two yes/no checks on the currently
 * selected language. getDataSettingsWrapArray builds a fresh list on each call, pairing every
 * Settings language constant with an increasing sort number and a group value. The two checks read
 * FeedSettings.LANGUAGE and compare its id against fixed Settings ids. Both return false whenever
 * no language or no id is set.
 */
package com.dordeza.util;

import com.dordeza.common.Settings;
import com.dordeza.data.DataSettingWrapper;

import java.util.ArrayList;

import ru.belrolia.framework.common.FeedSettings;

public class CountryHelper {
    private CountryHelper() {

    }

    /**
     * Builds 52 entries in the order of the add calls. sortNum is raised before each use, so the
     * first entry gets 110, the second 120 and the last 620. A new ArrayList is returned on each
     * call, so one caller's changes never reach another.
     */
    public static ArrayList<DataSettingWrapper> getDataSettingsWrapArray() {
        ArrayList<DataSettingWrapper> lResult = new ArrayList<>();

        int sortNum = 100;

        // Entries that share a third argument form runs, and only the last entry of each run
        // passes true. Values with a single entry pass true as well.
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG060_CNZHHANS, 10)); // cnzhhans
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG070_CNZHHANT, 10, true)); // cnzhhant
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG000_ENEN, 1, true)); // en
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG010_ESES, 2, true)); // es

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG020_ABAB, 3)); // abab
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG030_ABRU, 3, true)); // abru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG037_ARABAR, 4, true)); // arabar

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG039_AMHY, 5)); // amhy
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG040_AMRU, 5, true)); // amru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG041_AZAZ, 6)); // azaz
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG042_AZRU, 6, true)); // azru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG043_BYBE, 7)); // bybe
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG044_BYRU, 7, true)); // byru
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG045_RURU, 8, true)); // ruru
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG050_BRPT, 9, true)); // brpt

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG075_CZCS, 11, true)); // czcs
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG077_AFPRS, 12, true)); // afprs

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG080_DEDE, 13, true)); // dede

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG081_ETET, 14)); // etet

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG082_ETRU, 14, true)); // etru
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG090_FRFR, 15, true)); // frfr

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG095_GEKA, 16)); // geka
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG096_GERU, 16, true)); // geru
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG115_ITIT, 17, true)); // itit
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG116_JPJA, 18, true)); // jpja

        // List order follows the add calls, not the third argument. The pair with 33 sits between
        // the entries with 18 and 19, and the pair with 35 sits between 22 and 23.
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG190_KZKK, 33)); // kzkk
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG191_KZRU, 33, true)); // kzru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG118_KRKO, 19, true)); // krko

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG119_KRDKU, 20, true)); // krdku

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG120_KGKG, 21)); // kgkg
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG121_KGRU, 21, true)); // kgru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG122_LVLV, 22)); // lvlv
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG123_LVRU, 22, true)); // lvru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG125_LTLT, 35)); // ltlt
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG126_LTRU, 35, true)); // ltru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG130_MDMD, 23)); // mdmd
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG131_MDRO, 23)); // mdro
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG132_MDRU, 23, true)); // mdru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG134_UZLA, 24)); // uzla
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG135_UZCYR, 24)); // uzcyr
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG135_UZRU, 24, true)); // uzru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG136_AFPS, 25, true)); // afps

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG134_IRFA, 26, true)); // irfa

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG136_PLPL, 27, true)); // plpl

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG140_RSSRLAT, 28));   // srslat
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG140_RSSRCYR, 28, true));   // srscyr

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG143_OSOS, 29)); // osos
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG144_OSRU, 29, true)); // osru
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG147_TJTG, 30)); // tjtg
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG148_TJRU, 30, true)); // tjru

        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG150_TRTR, 31, true)); // tr
        lResult.add(new DataSettingWrapper(sortNum += 10, Settings.LANG180_VNVI, 32, true)); // vnvi

        return lResult;
    }

    /**
     * True only when a language is set and its id equals one of the ten ids listed below. A null
     * language or a null id gives false.
     */
    public static boolean isNeedBigLineSpacingCountry() {
        boolean result = false;
        // LANGUAGE.Get() is called again on the next line, so the null check and the id read are
        // two separate lookups.
        if (FeedSettings.LANGUAGE.Get() != null) {
            String langId = FeedSettings.LANGUAGE.Get().id;
            result = langId != null && (langId.equals(Settings.LANG118_KRKO.id) ||
                    langId.equals(Settings.LANG037_ARABAR.id) ||
                    langId.equals(Settings.LANG039_AMHY.id) ||
                    langId.equals(Settings.LANG060_CNZHHANS.id) ||
                    langId.equals(Settings.LANG070_CNZHHANT.id) ||
                    langId.equals(Settings.LANG077_AFPRS.id) ||
                    langId.equals(Settings.LANG095_GEKA.id)||
                    langId.equals(Settings.LANG116_JPJA.id)||
                    langId.equals(Settings.LANG136_AFPS.id) ||
                    langId.equals(Settings.LANG134_IRFA.id) );
        }
        return result;
    }

    /**
     * Inverse list: any set language with a non-null id counts unless it is one of the three
     * listed. For example, the LANG045_RURU id gives true and the LANG000_ENEN id gives false. A
     * missing language or id gives false, not true.
     */
    public static boolean isCheapCountry() {
        boolean result = false;
        if (FeedSettings.LANGUAGE.Get() != null) {
            String langId = FeedSettings.LANGUAGE.Get().id;
            // The negation wraps only the three comparisons, so a null id still short-circuits to
            // false.
            result = langId != null && ! (langId.equals(Settings.LANG000_ENEN.id) ||
                    langId.equals(Settings.LANG080_DEDE.id) ||
                    langId.equals(Settings.LANG090_FRFR.id));
        }
        return result;
    }
}
