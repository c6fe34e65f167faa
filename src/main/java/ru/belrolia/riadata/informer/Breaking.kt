package ru.belrolia.riadata.informer

import java.io.Serializable

/** A breaking-news notice (from a push or the informer): the article it opens. */
data class Breaking(
    var id: String = "",
    var issuer: String = "",
    var title: String = "",
    var url: String = "",
) : Serializable
