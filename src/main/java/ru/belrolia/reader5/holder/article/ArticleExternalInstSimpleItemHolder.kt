package ru.belrolia.reader5.holder.article

import android.view.View
import ru.belrolia.reader4.data.article.body.ExternalInstagramBodyItem

/** An Instagram post: as an embed, its media square-cornered. */
class ArticleExternalInstSimpleItemHolder(view: View) : ArticleExternalGeneralItemHolder(view) {
    fun onBind(pData: ExternalInstagramBodyItem) = bindExternal(pData) { it.setInstagramPager() }
}
