package com

import ru.belrolia.riadata.core.model.Media
import ru.belrolia.riadata.core.model.podcast.Episode
import ru.belrolia.reader4.data.article.Media as BodyMedia

/** What the player plays for an episode: its body item's audio as the player's media, in its podcast. */
object MediaFactory {
    fun createMediaList(media: BodyMedia, episode: Episode): List<Media> {
        val playable = Media(
            media.id, media.issuer, media.sourceUrl, media.downloadUrl, media.type, media.title,
            media.description, media.copyright, media.posterUrl, media.posterWidth, media.posterHeight, media.etag
        )
        playable.podcastId = episode.podcastId
        playable.duration = episode.duration ?: 0
        return listOf(playable)
    }
}
