package ru.belrolia.reader5.util.podcast

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader5.data.podcast.Playlist
import ru.belrolia.reader5.data.podcast.PlaylistError
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * A podcast's episodes from the news backend (podcasts/{id}), loaded once per podcast; the episodes
 * played are remembered, and the one played last is the one playing.
 */
object PodcastRepository {
    private val playlists = ConcurrentHashMap<String, MutableLiveData<Playlist?>>()
    private val executor = Executors.newSingleThreadExecutor()

    private fun prefs() = ReaderApp.getAppContext().getSharedPreferences("podcasts_played", Context.MODE_PRIVATE)

    /** Null for no podcast; PlaylistError.NONE when the backend gave no playlist (asked again next time). */
    fun getPodcastsById(podcastId: String?): LiveData<Playlist?> {
        if (podcastId.isNullOrEmpty()) {
            return MutableLiveData(null)
        }
        return playlists.getOrPut(podcastId) {
            MutableLiveData<Playlist?>().also { data ->
                executor.execute {
                    val result = ApiClient.get("podcasts/" + ApiClient.enc(podcastId))
                    val playlist = if (result.isOk) result.`as`(Playlist::class.java) else null
                    if (playlist == null) {
                        playlists.remove(podcastId, data)
                    }
                    playlist?.episodes?.forEach { it.wasListened = prefs().getBoolean(podcastId + "/" + it.id, false) }
                    data.postValue(playlist ?: PlaylistError.NONE)
                }
            }
        }
    }

    fun setPlayedStatus(podcastId: String, episodeId: String) {
        prefs().edit().putBoolean("$podcastId/$episodeId", true).apply()
        playlists[podcastId]?.value?.episodes?.forEach {
            it.wasListened = it.wasListened || it.id == episodeId
            it.isPlaying = it.id == episodeId
        }
    }
}
