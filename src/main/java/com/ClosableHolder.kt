package com

/** A row holding something to release (an image, a player) when its list is closed. */
interface ClosableHolder {
    fun close()
}
