package ru.belrolia.radioSp21.viewholder

import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.riadata.core.model.IArticle

/** The row that stands for the decor item at the head of a list (a feed's, a comments list's or an article body's). */
class ArticleTriangleFirstItemHolder : IArticle, IBodyItem, IComment, java.io.Serializable {
    override fun getIntType(): Int = 450
}
