package com

/** A screen that shows the player's controls and redraws them on request. */
interface PlayerControlsHost {
    fun refreshControls()
}
