package com

import ru.belrolia.riadata.core.model.Media

/** Starts playback from the player screen: the list's first media through the app's player (MusicService's session). */
object PlayerController {
    fun play(single: Boolean, list: List<Media>) {
        val media = list.firstOrNull() ?: return
        MediaWrapperStorageProvider.getStorage().onPlayButtonClick(true, media, null, null, null)
    }
}
