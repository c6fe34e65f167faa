package ru.belrolia.radioSp21.viewholder

import ru.belrolia.reader4.data.comment.IComment
import ru.belrolia.riadata.core.model.IArticle

/** The row that stands for the decor item at the head of a list (a feed's or a comments list's). */
class ArticleTriangleFirstItemHolder : IArticle, IComment, java.io.Serializable {
    override val intType: Int
        get() = 450
}
