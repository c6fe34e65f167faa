package ru.belrolia.riadata.core.model

import java.io.Serializable

/** What the player plays: a media, its stream URL, titles, where to start, and the ad (VAST) URL. */
data class MediaWrapper(
    val media: Media,
    val url: String?,
    val title: String,
    val description: String,
    val seekTo: Long?,
    val vastUrl: String,
) : Serializable
