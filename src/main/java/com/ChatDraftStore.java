package com;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Reflection;

import org.koin.core.context.GlobalContext;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.riadata.settings.di.internal.RiaBestPrefs;

/**
 * Reader-side display switches (image loading, dark mode), the reload-required flag, and the
 * per-chat draft text and last read comment.
 */
public final class ChatDraftStore {
    private static volatile boolean sReloadRequired;

    private ChatDraftStore() {
    }

    private static SharedPreferences prefs() {
        return ReaderApp.getAppContext().getSharedPreferences("chat_drafts", Context.MODE_PRIVATE);
    }

    /** Images load unless the reader turned image loading off. */
    public static boolean isEnabled() {
        return ApiEngineHelper.getInstance().getBooleanValue("settings_loading_image", true);
    }

    public static boolean isImagesEnabled() {
        return isEnabled();
    }

    public static boolean isImageLoadingEnabled() {
        return isEnabled();
    }

    public static boolean isImageLoadAllowed() {
        return isEnabled();
    }

    public static boolean isAvailable() {
        return isEnabled();
    }

    public static boolean isAvatarsEnabled() {
        return isEnabled();
    }

    /** Images are always read through the cache. */
    public static boolean shouldSkipCache() {
        return false;
    }

    public static boolean isDarkMode() {
        return ApiEngineHelper.getInstance().getBooleanValue("settings_dark_mode", false);
    }

    public static boolean isReloadRequired() {
        return sReloadRequired;
    }

    public static void setReloadRequired(boolean required) {
        sReloadRequired = required;
    }

    /** Keeps the draft where the comments screen reads it back (RiaBestPrefs). */
    public static void saveDraft(String articleId, String text) {
        RiaBestPrefs prefs = GlobalContext.INSTANCE.get().get(Reflection.getOrCreateKotlinClass(RiaBestPrefs.class), null, null);
        prefs.setChatDraftMessageText(articleId, text);
    }

    public static void setLastReadId(String articleId, String commentId) {
        prefs().edit().putString("last_read_" + articleId, commentId).apply();
    }

    public static String getLastReadId(String articleId) {
        return prefs().getString("last_read_" + articleId, null);
    }
}
