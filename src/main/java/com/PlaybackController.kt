package com

/** Plays what is paused and pauses what plays. */
interface PlaybackController {
    fun changePlayingState()
}
