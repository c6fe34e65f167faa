package ru.belrolia.reader5.data.aria

import java.io.Serializable

/** The web-analytics page-view parameters of an article. */
data class AriaModel(
    var url: String? = "",
    var actionName: String? = "",
    var meta: Map<String, String>? = null,
) : Serializable
