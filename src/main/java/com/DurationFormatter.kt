package com

/** A duration in ms as the media rows show it: "m:ss", or "h:mm:ss" from an hour on. */
object DurationFormatter {
    @JvmStatic
    fun format(ms: Long): String {
        val total = ms / 1000
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
    }
}
