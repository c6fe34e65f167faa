package com

import ru.belrolia.reader4.data.article.ArticleFull
import ru.belrolia.reader4.data.article.IBodyItem

/** How an article load (LoadArticleRunnable) reports to the article screen. */
interface ArticleActivityCallback {
    fun onSetAdapterData(pDataList: ArrayList<IBodyItem>, articleType: String)
    fun onSetCallbackId(l: Long)
    fun onShowReloadDialog(pIdLoading: String, pIssuerLoading: String, pUrlLoading: String)
    fun onGetActivityCreatedFrom(): Int
    fun onUpdateMenu(full: ArticleFull?)
}
