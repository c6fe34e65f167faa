/*
 * Shows the episode list for the podcast of whatever media is currently stored, and starts
 * playback when an episode is tapped. onViewCreated sets up the list and collects
 * MediaWrapperStorageDefault's media flow for the life of the view. Each non-null media goes to
 * showPlaylist, which moves observation to the playlist LiveData for that media's podcastId.
 * onPlaylistLoaded then puts the episodes into the EpisodeAdapter. A tap calls onEpisodeClick,
 * which sets the played status, redraws the list and hands a media list to PlayerController.
 */
package ru.belrolia.sp21.ui.activity.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.BaseFragment
import com.MediaFactory
import com.PlayerController
import com.PlayerPage2Binding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import ru.belrolia.exoplayer.internal.media.MediaWrapperStorageDefault
import ru.belrolia.reader.R
import ru.belrolia.riadata.core.model.Media
import ru.belrolia.reader4.data.article.body.getMedia
import ru.belrolia.reader5.adapter.EpisodeAdapter
import ru.belrolia.reader5.data.podcast.Episode
import ru.belrolia.reader5.data.podcast.Playlist
import ru.belrolia.reader5.data.podcast.PlaylistError
import ru.belrolia.reader5.data.podcast.getEpisodeBodyItem
import ru.belrolia.reader5.util.podcast.PodcastRepository

class PlayerPage2 : BaseFragment() {


    private var playedFlag: Boolean? = null

    /**
     * The LiveData being observed now, kept so showPlaylist can detach it before observing the
     * next one; otherwise every media change would add another observer and an older playlist
     * could overwrite a newer one.
     */
    private var playlistLiveData: LiveData<*>? = null

    lateinit var binding: PlayerPage2Binding

    private val episodeClickListener = View.OnClickListener { view ->
        onEpisodeClick(view)
    }


    private fun onEpisodeClick(view: View) {

        // The episode comes from the tapped row's tag under R.id.episode_tag; any other kind of
        // tag makes the click do nothing.
        val episode: Any = view.getTag(R.id.episode_tag)

        if ((episode is Episode)) {

            playedFlag = null
            // Both ids must be non-empty, or the click neither marks the episode nor plays it.
            if (!episode.id.isNullOrEmpty()) {

                if (!episode.podcastId.isNullOrEmpty()) {

                    PodcastRepository.setPlayedStatus(episode.podcastId, episode.id)

                    // Rebinds every row so the changed played status shows at once.
                    binding.episodesList.adapter?.notifyDataSetChanged()
                    playEpisode(episode)
                }
            }
        }
    }


    private fun playEpisode(episode: Episode) {

        val single = false
        // The episode's body item is turned into media, then wrapped with the episode into the
        // list given to the player.
        val mediaBodyItem = getEpisodeBodyItem(episode)
        val list = MediaFactory.createMediaList(
            getMedia(
                mediaBodyItem
            ), episode
        )

        PlayerController.play(single, list)
    }


    private fun onPlaylistLoaded(media: Media, playlist: Playlist?) {
        // A null playlist is ignored, so the progress bar stays visible until a non-null value
        // arrives.
        if (playlist == null) return

        binding.progressBar.visibility = View.GONE
        binding.contentView.visibility = View.VISIBLE


        if (media.podcastId != null) {
            // Assumes the media id is non-null whenever podcastId is; otherwise this line throws.
            PodcastRepository.setPlayedStatus(media.podcastId!!, media.id!!)
        }

        // An identity check against the PlaylistError.NONE object; for that value the list keeps
        // its previous episodes and visibility.
        if (playlist !== PlaylistError.NONE) {
            val episodes = playlist.episodes
            if(episodes != null) {
                (binding.episodesList.adapter as EpisodeAdapter).episodes = episodes
                binding.episodesList.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = PlayerPage2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.episodesList.layoutManager = LinearLayoutManager(requireActivity())
        binding.episodesList.adapter = EpisodeAdapter(requireActivity(), episodeClickListener)

        // Reload the playlist whenever the currently stored media changes
        MediaWrapperStorageDefault.instance.mediaWrapperFlow.map { mediaWrapper ->
            mediaWrapper?.media?.let { media -> showPlaylist(media) }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }


    private fun showPlaylist(media: Media) {
        binding.progressBar.visibility = View.VISIBLE
        binding.contentView.visibility = View.VISIBLE
        // Drops the observer on the previous podcast's LiveData before observing the new one.
        playlistLiveData?.removeObservers(viewLifecycleOwner)
        val liveData = PodcastRepository.getPodcastsById(
            media.podcastId
        )
        playlistLiveData = liveData
        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed.
        liveData.observe(viewLifecycleOwner) { playlist ->
            onPlaylistLoaded(
                media,
                playlist
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
