/*
 * Keeps the reader's chosen edition. saveEdition stores the id under a settings key, commits it
 * and resets the engine state, and both id getters return RtlChecker.getSession(). find searches
 * each region's editions for an id. editionName, editionLanguage and applyTo build on find to give
 * a display name, a language code and a context locale.
 */
package com;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionRegion;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader5.data.language.Edition;

/** The chosen edition: saving it, its name and language, and applying its language to a context. */
public final class EditionHelper {
    private EditionHelper() {
    }

    /** Saves the chosen edition; the state and the cached articles of the former one are dropped. */
    public static void saveEdition(Context context, String value) {
        ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", value);
        ApiEngineHelper.getInstance().commitStringDutyValues();
        ApiEngineHelper.getInstance().resetState(context);
    }

    public static String getSelectedEditionId() {
        return RtlChecker.getSession();
    }

    public static String currentEditionId() {
        return RtlChecker.getSession();
    }

    private static Edition find(String editionId) {
        for (EditionRegion region : EditionRegion.values()) {
            for (Edition edition : region.getEditions()) {
                // The first match in region order wins. With no match, find returns null, which
                // each caller below turns into a fallback.
                if (edition.getEditionId().equals(editionId)) {
                    return edition;
                }
            }
        }
        return null;
    }

    public static String editionName(String editionId) {
        Edition edition = find(editionId);
        // An unknown id is shown as it stands, in place of a name.
        return edition != null ? ru.belrolia.reader4.ReaderApp.getAppContext().getString(edition.getNameId()) : editionId;
    }

    public static String editionLanguage(String editionId) {
        Edition edition = find(editionId);
        // An unknown id yields an empty language, which applyTo takes as nothing to apply.
        return edition != null ? edition.getLanguage() : "";
    }

    /** Gives the context's resources the chosen edition's language. */
    public static void applyTo(Context context) {
        String id = getSelectedEditionId();
        String language = id != null ? editionLanguage(id) : "";
        // With no chosen edition, an unknown one, or no context, the resources stay as they are.
        if (context == null || TextUtils.isEmpty(language)) {
            return;
        }
        // Only the locale of a copy of the current configuration is changed. updateConfiguration
        // then applies that copy to this context's resources.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
