package ru.belrolia.reader5.holder.article

import android.view.View
import ru.belrolia.reader4.data.article.body.ExternalVkBodyItem

/** A VK post, shown as an embed. */
class ArticleExternalVkItemHolder(view: View) : ArticleExternalGeneralItemHolder(view) {
    fun onBind(pData: ExternalVkBodyItem) = bindExternal(pData) {}
}
