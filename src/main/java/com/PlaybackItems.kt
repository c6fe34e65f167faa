package com

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import ru.belrolia.riadata.core.model.Media
import ru.belrolia.riadata.core.model.MediaWrapper

/** A media as a player item: its id, its source URL, its title, description and poster. */
fun Media.toItem(): MediaItem = MediaItem.Builder()
    .setMediaId(id ?: sourceUrl ?: "")
    .setUri(sourceUrl)
    .setMediaMetadata(metadata(title, description, posterUrl))
    .build()

/** What the player plays for a wrapper: the media's id with the wrapper's URL and titles. */
fun MediaWrapper.toPlaybackItem(): MediaItem = MediaItem.Builder()
    .setMediaId(media.id ?: url ?: "")
    .setUri(url ?: media.sourceUrl)
    .setMediaMetadata(metadata(title, description, media.posterUrl))
    .build()

private fun metadata(title: String?, description: String?, posterUrl: String?): MediaMetadata = MediaMetadata.Builder()
    .setTitle(title)
    .setDescription(description)
    .setArtworkUri(posterUrl?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) })
    .build()
