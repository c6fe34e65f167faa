package ru.belrolia.reader5.adapter

import com.PreloadManager

class PreDownloadThread(
    private val adapter: ListOfArticlesAdapter,
    private val complexId: String,
    private val queryValue: String
) : Thread() {
    override fun run() {
        super.run()
        // The flag is set before the preload call and from this background thread.
        adapter.loadMoreCalledFlag = true
        // The query is taken from the download item when the thread is created.
        PreloadManager.getInstance().preload(complexId, queryValue)
    }
}
