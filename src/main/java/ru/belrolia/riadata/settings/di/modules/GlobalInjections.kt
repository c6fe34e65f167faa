@file:JvmName("GlobalInjectionsKt")

package ru.belrolia.riadata.settings.di.modules

import android.content.Context
import android.content.SharedPreferences
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import org.koin.core.context.GlobalContext
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.settings.ACCOUNT_USER_AVATAR_URL
import ru.belrolia.reader5.settings.ACCOUNT_USER_NAME
import ru.belrolia.reader5.settings.CHAT_BLOCKED_USER_IDS
import ru.belrolia.reader5.settings.CHAT_COMPLAIN_IDS
import ru.belrolia.reader5.settings.MODERATION_CHAT_MESSAGE_IDS
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.riadata.settings.di.internal.RiaCorePrefs

/** The reader's settings read everywhere: text scale, feed mode, tutorials, chat lists, image loading. */

private fun settings(): SharedPreferences =
    ReaderApp.getAppContext().getSharedPreferences("ria_settings", Context.MODE_PRIVATE)

/** The reader's text size setting (the font screen's slider) as a factor. */
fun fontScale(): Float = ru.belrolia.reader5.settings.riaFontSize.scale

fun getScaledFontSize(size: Float, scale: Float = fontScale()): Float = size * scale

fun getScaledFontSize(size: Int): Float = getScaledFontSize(size.toFloat())

fun getScaledFontSize(size: Int, scale: Float): Float = getScaledFontSize(size.toFloat(), scale)

/** Applies a text style, then scales its text size by the reader's text size setting. */
fun TextView.applyScaledFont(styleRes: Int) {
    TextViewCompat.setTextAppearance(this, styleRes)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaledFontSize(textSize))
}

/** The loading-images switch of the settings. */
fun isLoadingImage(): Boolean = ru.belrolia.reader5.settings.isLoadingImage

/** The main feed's settings: its mode (1 editor's picks, 2 latest) and the sort tutorial flag. */
class FeedPrefs internal constructor(private val prefs: SharedPreferences) {
    val menuMode: Int
        get() = prefs.getInt("feed_menu_mode", 1)

    fun setMenuMode(mode: Int) = prefs.edit().putInt("feed_menu_mode", mode).apply()

    /** The feed of the Main tab: the state's main feed, or "latest" in mode 2. */
    val mainFeedId: String
        get() = if (menuMode == 2) "latest" else com.AuthChecker.getDefaultFeed()?.id ?: "top-stories"

    var showFeedSortTutorial: String
        get() = prefs.getString("show_feed_sort_tutorial", "") ?: ""
        set(value) = prefs.edit().putString("show_feed_sort_tutorial", value).apply()
}

fun feedPrefs(): FeedPrefs = FeedPrefs(settings())

fun corePrefs(): RiaCorePrefs = GlobalContext.get().get(RiaCorePrefs::class, null, null)

/** "" until the chat rooms swipe tutorial was shown. */
var showTutorial: String
    get() = settings().getString("show_chat_room_swipe_tutorial", "") ?: ""
    set(value) = settings().edit().putString("show_chat_room_swipe_tutorial", value).apply()

/** The pinned and the hidden chat rooms: article ids joined by commas. */
fun getPinnedChatIds(): String? = settings().getString("pinned_chat_ids", "")

fun setPinnedChatIds(ids: String) = settings().edit().putString("pinned_chat_ids", ids).apply()

fun getHiddenChatIds(): String? = settings().getString("hidden_chat_ids", "")

fun setHiddenChatIds(ids: String) = settings().edit().putString("hidden_chat_ids", ids).apply()

/** The logged-in account's id (saved with its profile), "" when logged out. */
fun userAccountId(): String =
    ReaderApp.getAppContext().getSharedPreferences("simply_the_best", Context.MODE_PRIVATE).getString("user_id", "") ?: ""

fun chatUserAvatar(userId: String): String? = settings().getString("userAvatar_$userId", "")

fun setChatUserAvatar(userId: String, avatarName: String) = settings().edit().putString("userAvatar_$userId", avatarName).apply()

/** The logged-in account's name and avatar (saved with its profile). */
fun userAccountName(): String = prefs().getString(ACCOUNT_USER_NAME, "") ?: ""

fun userAccountAvatar(): String = prefs().getString(ACCOUNT_USER_AVATAR_URL, "") ?: ""

/**
 * The chat lists the reader keeps: ids joined by commas. Blocked and complained comments are kept
 * per article, blocked and complained users for all chats.
 */
private fun chatIds(key: String): String? = prefs().getString(key, "")

private fun setChatIds(key: String, ids: String?) = prefs().edit().putString(key, ids).apply()

fun getChatBlockedIds(articleId: String?): String? = chatIds("blocked_ids$articleId")

fun setChatBlockedIds(articleId: String?, ids: String?) = setChatIds("blocked_ids$articleId", ids)

fun getChatComplainIds(articleId: String?): String? = chatIds(CHAT_COMPLAIN_IDS + articleId)

fun setChatComplainIds(articleId: String?, ids: String?) = setChatIds(CHAT_COMPLAIN_IDS + articleId, ids)

fun getChatComplainUserIds(): String? = chatIds("complain_user_ids")

fun setChatComplainUserIds(ids: String?) = setChatIds("complain_user_ids", ids)

fun getBlockedUserIds(): String? = chatIds(CHAT_BLOCKED_USER_IDS)

fun setBlockedUserIds(ids: String?) = setChatIds(CHAT_BLOCKED_USER_IDS, ids)

fun getModerationChatMessageIds(articleId: String?): String? = chatIds(MODERATION_CHAT_MESSAGE_IDS + articleId)
