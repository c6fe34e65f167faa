package ru.belrolia.riadata.core.model.podcast

import java.io.Serializable

/** An episode of a podcast as the player lists it: duration in seconds, listened and playing flags. */
data class Episode(
    var id: String = "",
    var podcastId: String = "",
    var issuer: String = "",
    var title: String? = "",
    var description: String? = "",
    var duration: Long? = 0,
    var url: String? = "",
    var wasListened: Boolean = false,
    var isPlaying: Boolean = false,
) : Serializable
