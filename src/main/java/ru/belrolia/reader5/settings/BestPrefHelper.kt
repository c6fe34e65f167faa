/*
 * Keeps the app's settings in one private SharedPreferences file, read and written through a
 * generic get/set pair keyed by the string constants below. The typed get chooses the
 * SharedPreferences getter from the reified type, while set chooses the putter from the value's
 * runtime type and applies each write asynchronously. Per-article values such as drafts, the last
 * viewed comment and quiz results are keyed by a constant prefix followed by the article id. The
 * UI mode is written both here and through ApiEngineHelper, and the theme helpers take night mode
 * from the stored flag or from the system configuration.
 */
package ru.belrolia.reader5.settings

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.data.search.getIntList
import ru.belrolia.reader5.data.search.getStringList
import ru.belrolia.reader5.data.search.putIntArrayList
import ru.belrolia.reader5.data.search.putStringArrayList

const val ACCOUNT_USER_FIRST_NAME = "first_user_name"
const val ACCOUNT_USER_SECOND_NAME = "second_user_name"
const val ACCOUNT_USER_NAME = "user_name"
const val ACCOUNT_USER_EMAIL = "user_email"
const val ACCOUNT_USER_PASS = "user_pass"
const val ACCOUNT_USER_ID = "user_id"
const val ACCOUNT_USER_AVATAR_URL = "user_avatar_url"
const val ACCOUNT_USER_PLACEHOLDER = "place"

const val ACCOUNT_USER_PROVIDERS = "providers"
const val SOCIAL_NETWORK_ATTACH_REQUEST_FLAG = "social_netw_attach_req_flag"

const val DARK_THEME = "app_dark_theme"
const val MAIN_MODE = "main_mode"
/**
 * These feed ids are what getMainFeedId returns for the stored MAIN_MODE integers defined just
 * after them.
 */
const val MAIN_MODE_VALUE_FEED_ID_EDITORS = "top-stories"
const val MAIN_MODE_VALUE_FEED_MOST_RECENT = "latest"
const val MAIN_MODE_VALUE_UNKNOWN = 0
const val MAIN_MODE_VALUE_EDITORS = 1
const val MAIN_MODE_VALUE_MOST_RECENT = 2

const val UI_MODE = "ui_mode"
const val UI_MODE_VALUE_UNKNOWN = 0
const val UI_MODE_VALUE_LIST = 1
const val UI_MODE_VALUE_CARDS = 2

const val FONT_SIZE = "font_size"
const val FONT_SIZE_LIST = "font_size_list"

const val NOTIFICATION_MAIN = "main_notify"
const val NOTIFICATION_URGENT = "urgent_notify"

const val PROVIDERS_MAX_NUM = 4

const val SAVED_CATALOG_POSITION = "saved_catalog_position"

const val PINNED_CHAT_IDS = "pinned_chat_ids"
const val HIDDEN_CHAT_IDS = "hidden_chat_ids"
const val SAVED_CHAT_NOTIFICATION_STATES = "saved_chat_notification_states"

const val CHAT_COMPLAIN_IDS = "complain_ids"
const val CHAT_BLOCKED_USER_IDS = "blocked_user_ids"
const val MODERATION_CHAT_MESSAGE_IDS = "moderation_chat_message_ids"
const val IS_EMAIL_VERIFIED = "isEmailVerified"

const val LOADING_IMAGE_KEY = "app_loading_image"
const val CHAT_USER_AVATAR = "userAvatar_"
const val CHAT_LAST_VIEWED_COMMENT_ID = "chat_last_viewed_comment_id_"
const val CHAT_DRAFT_MESSAGE_TEXT = "chat_message_text_"

const val QUIZ_RESULT = "quiz_result_"

const val SHOW_FEED_SORT_TUTORIAL = "show_feed_sort_tutorial"
const val SHOW_CHAT_ROOM_SWIPE_TUTORIAL = "show_chat_room_swipe_tutorial"

const val LOCAL_NETWORK = "https://127.0.0.1"

/**
 * The file is looked up through the ReaderApp instance on every call, so that instance must exist
 * before any setting is read.
 */
fun prefs(): SharedPreferences = ReaderApp.getInstance()
    .getSharedPreferences("simply_the_best", Context.MODE_PRIVATE)

/**
 * Each call opens an editor, runs the block and applies the changes, so every set call below is
 * its own asynchronous write.
 */
private inline fun edit(preferences: SharedPreferences, block: SharedPreferences.Editor.() -> Unit) {
    val editor = preferences.edit()
    editor.block()
    editor.apply()
}

/**
 * The branch is chosen by the reified type, not by the value. For lists, the element type is taken
 * from the default's first element: arrayListOf(1) reads an Int list, but an empty default or one
 * holding strings reads a String list. Any type not listed here throws
 * UnsupportedOperationException.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T) =
    when (T::class) {
        String::class -> getString(key, defaultValue as? String? ?: "") as T
        Int::class -> getInt(key, defaultValue as? Int ?: -1) as T
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false) as T
        Float::class -> getFloat(key, defaultValue as? Float ?: -1f) as T
        Long::class -> getLong(key, defaultValue as? Long ?: -1L) as T
        ArrayList::class -> (defaultValue as ArrayList<*>)
            .let {
                if (it.isNotEmpty() && it[0] is Int) getIntList(key, it as ArrayList<Int>)
                else getStringList(key, defaultValue as? ArrayList<String>)
            } as T
        else -> throw UnsupportedOperationException("Not yet implemented")
    }

@Suppress("UNCHECKED_CAST")
operator fun SharedPreferences.set(key: String, o: Any?) {
    // A null value goes through putString with a null string. Lists pick Int or String storage
    // from their first element, matching how get reads them back.
    when (o) {
        null, is String -> edit(this) { putString(key, o as? String) }
        is Int -> edit(this) { putInt(key, o) }
        is Boolean -> edit(this) { putBoolean(key, o) }
        is Float -> edit(this) { putFloat(key, o) }
        is Long -> edit(this) { putLong(key, o) }
        is List<*> -> edit(this) {
            // An empty list is stored as an empty list, replacing any list stored earlier.
            if (o.size > 0 && o[0] is Int) {
                putIntArrayList(key, o as List<Int>)
            } else {
                putStringArrayList(key, o as List<String>)
            }
        }
        // A set (the account's providers) is kept as the list of its items, an empty one too.
        is Set<*> -> edit(this) { putStringArrayList(key, o.map { it.toString() }) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}

/**
 * With no stored choice, the default is the system theme as it stands when the property is read,
 * so the app follows the system until a value is saved.
 */
val isDarkMode get() = prefs().get(DARK_THEME, isSystemDarkThemeOn)
/**
 * Both the unknown and the cards mode give false here.
 */
val isListUiMode get() = prefs().get(UI_MODE, UI_MODE_VALUE_UNKNOWN) == UI_MODE_VALUE_LIST
val isLoadingImage get() = prefs().get(LOADING_IMAGE_KEY, true)

val isUiModeSelected get() = prefs().get(UI_MODE, UI_MODE_VALUE_UNKNOWN) != UI_MODE_VALUE_UNKNOWN

/**
 * The key joins the prefix and the article id, so article "42" is stored under
 * "chat_message_text_42".
 */
fun getChatDraftMessageText(articleId: String) = prefs().get(CHAT_DRAFT_MESSAGE_TEXT + articleId, "")

fun setChatDraftMessageText(articleId: String, text: String) = prefs().set(CHAT_DRAFT_MESSAGE_TEXT + articleId, text)

fun setChatLastViewedCommentId(articleId: String, commentId: String) = prefs().set(CHAT_LAST_VIEWED_COMMENT_ID + articleId, commentId)

fun getChatLastViewedCommentId(articleId: String) = prefs().get(CHAT_LAST_VIEWED_COMMENT_ID + articleId, "")

@Suppress("KotlinConstantConditions")
fun setListModeUi(isListUiMode: Boolean?) {
    // A null argument stores the unknown mode. Each branch writes the same value both to the
    // preferences and to ApiEngineHelper.
    when(isListUiMode) {
        true -> {
            prefs().set(UI_MODE, UI_MODE_VALUE_LIST)
            ApiEngineHelper.getInstance().putIntValue("HomeScreenDispalyType", UI_MODE_VALUE_LIST)
        }
        false -> {
            prefs().set(UI_MODE, UI_MODE_VALUE_CARDS)
            ApiEngineHelper.getInstance().putIntValue("HomeScreenDispalyType", UI_MODE_VALUE_CARDS)
        }
        else -> {
            prefs().set(UI_MODE, UI_MODE_VALUE_UNKNOWN)
            ApiEngineHelper.getInstance().putIntValue("HomeScreenDispalyType",
                UI_MODE_VALUE_UNKNOWN
            )
        }
    }
    // This sits after the when, so the ApiEngineHelper values are committed whichever branch ran.
    ApiEngineHelper.getInstance().commitIntDutyValues()
}

/**
 * -1 is returned when no result has been stored for the article.
 */
fun getQuizResult(articleId: String) = prefs().get(QUIZ_RESULT + articleId, -1)

fun setQuizResult(articleId: String, quiz_result: Int) = prefs().set(QUIZ_RESULT + articleId, quiz_result)

/**
 * Only the night bits of uiMode are kept before they are compared with the night-yes flag.
 */
val isSystemDarkThemeOn get() =
    ReaderApp.getInstance().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * Always sets an explicit night or day mode, never the follow-system mode, because isDarkMode
 * already falls back to the system theme.
 */
fun applyUserColorScheme() =
    AppCompatDelegate.setDefaultNightMode(
        if (isDarkMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
    )

/**
 * Only a stored 2 selects "latest". Unknown (0), editors (1) and any other value give
 * "top-stories".
 */
fun getMainFeedId() =
        if (prefs()
                .get(MAIN_MODE, MAIN_MODE_VALUE_UNKNOWN) == MAIN_MODE_VALUE_MOST_RECENT)
            MAIN_MODE_VALUE_FEED_MOST_RECENT else MAIN_MODE_VALUE_FEED_ID_EDITORS
