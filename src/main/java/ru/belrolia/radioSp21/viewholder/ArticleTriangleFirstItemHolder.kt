package ru.belrolia.radioSp21.viewholder

import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.riadata.core.model.IArticle

/** The row that stands for the decor item at the head of a list (an article body's too, type 450). */
class ArticleTriangleFirstItemHolder : IArticle, IBodyItem, java.io.Serializable {
    override fun getIntType(): Int = 450
}
