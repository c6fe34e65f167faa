/*
 * Click listener that toggles the playback state of the controller it was given.
 */
package com;

import android.view.View;

public class PlayingStateClickListener implements View.OnClickListener {
    public final PlaybackController player;

    public PlayingStateClickListener(PlaybackController player) {
        this.player = player;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PlaybackController controller = this.player;
        // A null controller makes the click do nothing.
        if (controller != null) {
            controller.changePlayingState();
        }
    }
}
