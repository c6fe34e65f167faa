package ru.belrolia.radioSp21.viewholder

import ru.belrolia.riadata.core.model.IArticle

/** The row that stands for the decor item at the head of a list. */
class ArticleTriangleFirstItemHolder : IArticle, java.io.Serializable
