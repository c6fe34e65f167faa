package ru.belrolia.reader4.constant

object MusicConstants {
    /** The player's state as the screens show it: nothing loaded, loading, playing, paused. */
    enum class STATE_SERVICE {
        NOT_INIT,
        PREPARE,
        PLAY,
        PAUSE
    }
}
