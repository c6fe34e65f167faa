/*
 * Wraps one SharedPreferences file with typed accessors; every write uses apply(), so it is saved
 * in the background.
 */
package ru.belrolia.riadata.settings.di.internal

import android.content.Context

/** The reader's screen state kept between runs: catalog position, chat drafts, chat notification states. */
class RiaBestPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("ria_best_prefs", Context.MODE_PRIVATE)

    /**
     * Stored as a string, and "0" when never saved.
     */
    var savedCatalogPos: String
        get() = prefs.getString("saved_catalog_pos", "0") ?: "0"
        set(value) = prefs.edit().putString("saved_catalog_pos", value).apply()

    var chatNotificationStates: String
        get() = prefs.getString("chat_notification_states", "") ?: ""
        set(value) = prefs.edit().putString("chat_notification_states", value).apply()

    /**
     * Drafts are keyed per article; a null id makes the key "chat_draft_null", which every such
     * call shares.
     */
    fun getChatDraftMessageText(articleId: String?): String =
        prefs.getString("chat_draft_" + articleId, "") ?: ""

    fun setChatDraftMessageText(articleId: String?, text: String) =
        prefs.edit().putString("chat_draft_" + articleId, text).apply()

    fun cleanChatDraftMessageText(articleId: String?) =
        prefs.edit().remove("chat_draft_" + articleId).apply()
}
