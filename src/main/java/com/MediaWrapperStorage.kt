/*
 * Shared playback state as mutable flows that the player side writes and screens observe, plus
 * commands to start, seek, skip and stop. state and currentMedia are read-only views of the same
 * flows, so their collectors see every write made through the mutable ones.
 */
package com

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.belrolia.reader4.constant.MusicConstants
import ru.belrolia.riadata.core.model.Media
import ru.belrolia.riadata.core.model.MediaWrapper

/** What is played and in which state: the screens read the flows, clicks start and stop playback. */
interface MediaWrapperStorage {
    val mediaWrapperFlow: MutableStateFlow<MediaWrapper?>
    val playerStateFlow: MutableStateFlow<MusicConstants.STATE_SERVICE>
    val loadingFlow: MutableStateFlow<Boolean>
    val timeFlow: MutableStateFlow<Long>

    /**
     * This default getter returns playerStateFlow itself, typed as StateFlow, so both always hold
     * the same value.
     */
    val state: StateFlow<MusicConstants.STATE_SERVICE>
        get() = playerStateFlow

    val currentMedia: StateFlow<MediaWrapper?>
        get() = mediaWrapperFlow

    fun next()
    fun seekTo(position: Long)
    fun stop()
    fun getCurrentTime(isTestMode: Boolean): Long
    fun onMediaButtonClick(playWhenReady: Boolean, media: Media, vastUrl: String?, context: Context?, starterActivityClass: Class<*>?)
    fun onPlayButtonClick(playWhenReady: Boolean, media: Media, seekToPosition: Long?, vastUrl: String?, context: Context?)
    fun setLoadingState(state: Boolean)
    fun setPlayerState(state: MusicConstants.STATE_SERVICE)
    fun selectMediaById(mediaId: String?)
    fun isPlaying(): Boolean
}
