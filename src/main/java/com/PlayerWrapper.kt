/*
 * Creates and holds the ExoPlayer that plays media, and copies its state into MediaWrapperStorage
 * after each batch of player events. stop has an effect only after onCreate. release frees the
 * player and clears it, so stop does nothing until onCreate runs again.
 */
package com

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import ru.belrolia.reader4.constant.MusicConstants.STATE_SERVICE

/**
 * The session's player: an ExoPlayer for music that takes audio focus. Its playback is reported
 * to the storage, which the screens read (loading, playing, paused).
 */
class PlayerWrapper(private val context: Context, private val storage: MediaWrapperStorage) {
    private var player: ExoPlayer? = null

    fun onCreate(): Player {
        // The true flag makes the player handle audio focus. Noisy-audio handling pauses playback
        // when output turns noisy, for example when headphones are unplugged.
        val created = ExoPlayer.Builder(context)
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(),
                true
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
        created.addListener(object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                val buffering = player.playbackState == Player.STATE_BUFFERING
                storage.setLoadingState(buffering)
                // Checked in order: playing beats buffering, so buffering during play reports
                // PLAY. An idle player, or one with no items, reports NOT_INIT; any other state,
                // such as ready or ended, reports PAUSE.
                storage.setPlayerState(
                    when {
                        player.isPlaying -> STATE_SERVICE.PLAY
                        buffering -> STATE_SERVICE.PREPARE
                        player.playbackState == Player.STATE_IDLE || player.mediaItemCount == 0 -> STATE_SERVICE.NOT_INIT
                        else -> STATE_SERVICE.PAUSE
                    }
                )
            }
        })
        player = created
        return created
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        player?.release()
        player = null
    }
}
