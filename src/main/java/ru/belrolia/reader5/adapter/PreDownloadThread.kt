package ru.belrolia.reader5.adapter

import com.PreloadManager

class PreDownloadThread(
    private val adapter: ListOfArticlesAdapter,
    private val complexId: String
) : Thread() {
    override fun run() {
        super.run()
        // The flag is set before the preload call and from this background thread.
        adapter.loadMoreCalledFlag = true
        // The query is read from mDownloadData when the thread runs.
        PreloadManager.getInstance().preload(complexId, adapter.mDownloadData!!.getQueryValue())
    }
}
