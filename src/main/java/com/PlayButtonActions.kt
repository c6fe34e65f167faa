package com

import android.view.View

/** The play button's view model: a click changes the playing state of the controller. */
class PlayButtonActions(controller: PlaybackController) {
    private val clickListener = PlayingStateClickListener(controller)

    fun onPlayClick(view: View) {
        clickListener.onClick(view)
    }
}
