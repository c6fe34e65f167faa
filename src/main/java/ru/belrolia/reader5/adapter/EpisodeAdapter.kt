/*
 * RecyclerView adapter that inflates episode_item with the activity's layout inflater for each row
 * and passes the view, together with the shared click listener, to EpisodeItemHolder. Binding
 * hands the episode at each position to the holder.
 */
package ru.belrolia.reader5.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dordeza.sputnik.R
import ru.belrolia.reader5.holder.episode.EpisodeItemHolder
import ru.belrolia.riadata.core.model.podcast.Episode

/** A podcast's episodes; a click on a row goes to the listener, the row's view tagged with its episode. */
class EpisodeAdapter(private val activity: Activity, private val episodeListener: View.OnClickListener) :
    RecyclerView.Adapter<EpisodeItemHolder>() {

    /**
     * The setter redraws all rows, so a new list must be assigned; changes made inside the old
     * list are never announced to the adapter.
     */
    var episodes: List<Episode> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeItemHolder =
        EpisodeItemHolder(activity.layoutInflater.inflate(R.layout.episode_item, parent, false), episodeListener)

    override fun onBindViewHolder(holder: EpisodeItemHolder, position: Int) {
        holder.onBind(episodes[position])
    }

    override fun getItemCount(): Int = episodes.size
}
