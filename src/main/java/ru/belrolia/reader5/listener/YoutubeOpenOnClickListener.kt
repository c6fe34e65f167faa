package ru.belrolia.reader5.listener

import android.view.View
import com.UrlOpener

/** A YouTube row's preview: opens the video (in the YouTube app or the browser). */
class YoutubeOpenOnClickListener : View.OnClickListener {
    private var videoId: String? = null

    fun setYoutubeVideoId(id: String?) {
        videoId = id
    }

    override fun onClick(v: View) {
        val id = videoId
        if (!id.isNullOrEmpty()) UrlOpener.open(v.context, "https://www.youtube.com/watch?v=$id")
    }
}
