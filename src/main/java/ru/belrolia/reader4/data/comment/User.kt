package ru.belrolia.reader4.data.comment

import java.io.Serializable

/** The author of a comment. */
data class User(
    var id: String = "",
    var isBlocked: Boolean = false,
    var nickname: String? = "",
    var avatar: String? = "",
) : Serializable
