/*
 * Lists are written as a JSON array string under the key and read back into a new ArrayList. For
 * example, listOf(3, 7) is stored as "[3,7]" and read back as [3, 7]. The reader gets its default
 * when the key holds no string.
 */
package ru.belrolia.reader5.data.search

import android.content.SharedPreferences
import org.json.JSONArray

/** Lists kept in preferences (saved searches, ids), stored as a JSON array string under the key. */

fun SharedPreferences.Editor.putIntArrayList(key: String, list: List<Int>): SharedPreferences.Editor =
    putString(key, JSONArray(list).toString())

fun SharedPreferences.Editor.putStringArrayList(key: String, list: List<String>): SharedPreferences.Editor =
    putString(key, JSONArray(list).toString())

fun SharedPreferences.getIntList(key: String, defaultValue: ArrayList<Int>): ArrayList<Int> {
    // When the key is absent, the caller's own default list is returned as it is, not a copy.
    val json = getString(key, null) ?: return defaultValue
    val array = JSONArray(json)
    return ArrayList((0 until array.length()).map { array.getInt(it) })
}

fun SharedPreferences.getStringList(key: String, defaultValue: ArrayList<String>?): ArrayList<String> {
    // A null default becomes a new empty list, so this reader never returns null.
    val json = getString(key, null) ?: return defaultValue ?: ArrayList()
    val array = JSONArray(json)
    return ArrayList((0 until array.length()).map { array.getString(it) })
}
