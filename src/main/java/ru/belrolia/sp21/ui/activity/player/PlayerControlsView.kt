/*
 * Connects one play button to the app-wide media storage. The binding's actions get this view as
 * their PlaybackController, and changePlayingState toggles playback in the storage. The storage's
 * state and loading flows drive refresh, which redraws the button. The view keeps no playback
 * state of its own, so any change the storage reports from elsewhere shows up here too.
 */
package ru.belrolia.sp21.ui.activity.player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.PlayButtonActions
import com.PlayButtonBindingBase
import com.PlaybackController
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import ru.belrolia.exoplayer.internal.media.MediaWrapperStorageDefault
import ru.belrolia.reader.R
import ru.belrolia.reader4.constant.MusicConstants.STATE_SERVICE

/**
 * The player screen's controls: the play button plays and pauses what the app's player holds, and
 * shows its state as the player reports it (pause while it plays, the progress while it loads).
 */
class PlayerControlsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PlaybackController {

    private val storage = MediaWrapperStorageDefault.instance

    private val binding = PlayButtonBindingBase.inflate(LayoutInflater.from(context), this, true).apply {
        setViewModel(PlayButtonActions(this@PlayerControlsView))
        executePendingBindings()
    }

    init {
        // combine waits until both flows have emitted once, then calls refresh for each later
        // value of either. The view must be inflated with a context that is a LifecycleOwner, and
        // collection stops when that owner's scope ends.
        storage.playerStateFlow.combine(storage.loadingFlow) { _, _ -> refresh() }
            .launchIn((context as LifecycleOwner).lifecycleScope)
    }

    override fun changePlayingState() {
        storage.togglePlayback()
    }

    fun refresh() {
        // Only the player state decides the look; a loading value just triggers a redraw.
        val state = storage.playerStateFlow.value
        val playing = state == STATE_SERVICE.PLAY
        binding.loadingProgress.visibility = if (state == STATE_SERVICE.PREPARE) View.VISIBLE else View.GONE
        binding.playButton.setImageResource(if (playing) R.drawable.player_pause else R.drawable.radio_play)
        binding.playButton.contentDescription = context.getString(if (playing) R.string.player_pause else R.string.player_play)
    }
}
