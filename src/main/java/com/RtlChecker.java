package com;

import android.text.TextUtils;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.hs.HsState;

/** The chosen edition (the session), whether it reads right to left, and the state's strings by key. */
public final class RtlChecker {
    private RtlChecker() {
    }

    /** The chosen edition's id, or null when no edition was chosen yet. */
    public static String getSession() {
        String edition = ApiEngineHelper.getInstance().getStringValue("settings_selected_editions", null);
        return TextUtils.isEmpty(edition) ? null : edition;
    }

    public static boolean isRtl() {
        HsState state = AuthChecker.getState();
        return state != null && state.getRtl();
    }

    /** A string the state gives under this key; "" when it gives none. */
    public static String getString(int key) {
        HsState state = AuthChecker.getState();
        if (state == null || state.getStrings() == null) {
            return "";
        }
        String value = state.getStrings().get(String.valueOf(key));
        return value != null ? value : "";
    }

    /** The key under which the accepted privacy-terms version is kept. */
    public static String getAuthKey() {
        return "gdpr_accepted_" + getSession();
    }
}
