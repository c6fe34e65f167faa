package ru.belrolia.reader5.data.podcast

import ru.belrolia.reader4.data.article.Media
import ru.belrolia.reader4.data.article.body.EpisodeBodyItem
import java.io.Serializable

/** An episode of a podcast: the one type the episode list shows and tags its rows with. */
typealias Episode = ru.belrolia.riadata.core.model.podcast.Episode

/** The episodes of a podcast. */
data class Playlist(var podcastId: String = "", var episodes: ArrayList<Episode> = ArrayList()) : Serializable

/** The playlist given when a podcast's episodes could not be loaded. */
object PlaylistError {
    @JvmField
    val NONE = Playlist()
}

/** An episode as a body item (its audio as the media). */
fun getEpisodeBodyItem(episode: Episode): EpisodeBodyItem {
    val media = Media(episode.id, episode.issuer, episode.url, episode.url, 20, episode.title, episode.description)
    media.podcastId = episode.podcastId
    media.duration = episode.duration ?: 0
    return EpisodeBodyItem(media)
}
