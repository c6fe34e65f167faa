package com

import android.view.View
import ru.belrolia.fullscreenplayer.LatestVideoOpenUiState
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.reader5.data.podcast.getEpisodeBodyItem
import ru.belrolia.riadata.core.model.podcast.Episode

/**
 * A tap on an article's media: a video or audio (types 20, 30, 35) opens its stream, a photo
 * (10) or infographic its full-size image, in the app that views it. A video shows the opening
 * progress (LatestVideoOpenStore) until it is handed on. An episode of a podcast plays in the app's player.
 */
object MediaClickHandler {
    @JvmStatic
    fun onMediaClick(view: View, media: Media, fullData: ArrayList<IBodyItem>) {
        val playable = media.type == 20 || media.type == 30 || media.type == 35
        val url = if (playable) media.sourceUrl.takeUnless { it.isNullOrEmpty() } ?: media.url
        else ApiEngineHelper.getInstance().getImageUrl(view.context, media.issuer, media.id, 0, 0, 100, media.etag)
        if (url.isNullOrEmpty()) return
        if (playable && !media.podcastId.isNullOrEmpty()) {
            val episode = Episode(media.id ?: "", media.podcastId!!, media.issuer, media.title, media.description, media.duration, url)
            PlayerController.play(false, MediaFactory.createMediaList(getEpisodeBodyItem(episode).getMedia(), episode))
            return
        }
        if (media.type == 20) LatestVideoOpenStore.instance.update(LatestVideoOpenUiState.PROCESSING)
        UrlOpener.open(view.context, url)
        if (media.type == 20) LatestVideoOpenStore.instance.update(LatestVideoOpenUiState.DONE)
    }
}
