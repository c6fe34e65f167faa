package ru.belrolia.reader5.holder.article

import android.view.View
import ru.belrolia.reader4.data.article.body.ExternalTwBodyItem

/** A tweet: as an embed, its media with the tweet's rounded corners. */
class ArticleExternalTwItemHolder(view: View) : ArticleExternalGeneralItemHolder(view) {
    fun onBind(pData: ExternalTwBodyItem) = bindExternal(pData) { it.setTwitterPager() }
}
