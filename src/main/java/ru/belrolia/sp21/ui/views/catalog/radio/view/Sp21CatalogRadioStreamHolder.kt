/*
 * A list view holder for a radio stream in the catalog. Tapping the row starts the stream. Its
 * play button and progress bar follow the shared player state held in media storage. It combines
 * that storage's state and current-media flows into updates to the icon and spinner. It collects
 * them only while the row is attached to a window, using the hosting activity's lifecycle scope.
 */
package ru.belrolia.sp21.ui.views.catalog.radio.view

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import com.dordeza.sputnik.R
import com.MediaWrapperStorageProvider
import com.BaseNewsViewHolder
import com.ThemeResolver
import com.Sp21CatalogRadioStreamBinding
import com.RadioPlayer
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.constant.MusicConstants.STATE_SERVICE
import ru.belrolia.reader5.data.catalog.CatalogRadioItem
import ru.belrolia.riadata.core.model.MediaWrapperKt

class Sp21CatalogRadioStreamHolder(itemView: View) : BaseNewsViewHolder(itemView) {

    private var player: RadioPlayer? = null

    /**
     * Binds to the parent of the play button rather than to itemView itself. The same initializer
     * also creates the player. It is declared before the init block, so binding is already set
     * when the flow below touches it.
     */
    private val binding = Sp21CatalogRadioStreamBinding.bind(itemView.findViewById<View>(R.id.playButton).parent as View).apply {
            val app = ReaderApp.getInstance()
            player = RadioPlayer(app)
        }

    fun getBinding() = binding

    internal fun playStream(item: CatalogRadioItem) {
        // The listener is set on the whole row, and it plays the item's stream URL through this
        // holder's player.
        itemView.setOnClickListener { player?.play(item.streamUrl) }
    }

    init {
        val context = itemView.context
        val storage = MediaWrapperStorageProvider.getStorage()
        // combine emits only after both flows have produced a value, and then again on each later
        // change of either one.
        val flow = storage.state.combine(storage.currentMedia) { state, wrapper ->
            val isPlaying = state == STATE_SERVICE.PLAY
            // While the service is preparing, the spinner is shown and the button counts as
            // active.
            val isBlocked = state == STATE_SERVICE.PREPARE
            binding.progressBar.visibility = if (isBlocked) View.VISIBLE else View.GONE
            // The stop icon is shown only when the current media is on air and the state is PLAY
            // or PREPARE. Every other case shows the play icon.
            binding.playButton.setImageDrawable(
                ThemeResolver.resolveDrawable(
                    context,
                    if (wrapper?.media?.let { MediaWrapperKt.isOnAir(it) } == true && (isPlaying || isBlocked))
                        R.drawable.radio_stop
                    else
                        R.drawable.radio_play
                )
            )
        }
        // Holds the running collection so that detaching can stop it.
        var job: Job? = null
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Cancels any earlier collection first, so that repeated attaches never leave two
                // collectors updating the same views.
                job?.cancel()
                // Requires the view's context to be an AppCompatActivity. Collection also ends
                // when that activity's lifecycle scope is cancelled.
                job = flow.launchIn((context as AppCompatActivity).lifecycle.coroutineScope)
            }

            override fun onViewDetachedFromWindow(v: View) {
                job?.cancel()
                job = null
            }
        }
        itemView.addOnAttachStateChangeListener(listener)
        // A holder created while already attached gets no attach callback for that attach, so
        // collection is started by hand here.
        if (itemView.isAttachedToWindow) listener.onViewAttachedToWindow(itemView)
    }
}
