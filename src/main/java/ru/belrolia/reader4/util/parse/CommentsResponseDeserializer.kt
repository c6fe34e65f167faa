/*
 * Turns a JSONArray into a lazy iterator that casts each element, by index, to JsonElement.
 */
package ru.belrolia.reader4.util.parse

import com.google.gson.JsonElement

import org.json.JSONArray

fun JSONArray.toJsonElementIterator() : Iterator<JsonElement> {
    return (0 until length()).asSequence().map { get(it) as JsonElement }.iterator()
}
