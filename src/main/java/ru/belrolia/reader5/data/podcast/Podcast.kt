package ru.belrolia.reader5.data.podcast

import ru.belrolia.reader4.data.article.Media
import ru.belrolia.reader4.data.article.body.EpisodeBodyItem
import java.io.Serializable

/** An episode of a podcast. */
data class Episode(
    var id: String = "",
    var podcastId: String = "",
    var issuer: String = "",
    var title: String = "",
    var description: String = "",
    var url: String = "",
    var duration: Long = 0,
) : Serializable

/** The episodes of a podcast. */
data class Playlist(var podcastId: String = "", var episodes: ArrayList<Episode> = ArrayList()) : Serializable

/** Why a playlist could not be loaded. */
data class PlaylistError(var message: String? = null, var code: Int = 0)

/** An episode as a body item (its audio as the media). */
fun getEpisodeBodyItem(episode: Episode): EpisodeBodyItem {
    val media = Media(episode.id, episode.issuer, episode.url, episode.url, 20, episode.title, episode.description)
    media.podcastId = episode.podcastId
    media.duration = episode.duration
    return EpisodeBodyItem(media)
}
