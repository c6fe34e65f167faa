/*
 * A tag: its issuer, list id, title, URL and type.
 */
package ru.belrolia.reader4.data.article

import java.io.Serializable

data class TagItem(var issuer: String = "", var listId: String = "", var title: String = "", var url: String = "", var type: String = "") : Serializable
