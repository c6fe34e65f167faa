package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.article.Media

/** A podcast episode in a body (type 420): its audio. */
class EpisodeBodyItem(private var media: Media = Media()) : BaseBodyItem(420) {
    fun getMedia(): Media = media
}

/** The audio of an episode body item. */
fun getMedia(bodyItem: EpisodeBodyItem): Media = bodyItem.getMedia()
