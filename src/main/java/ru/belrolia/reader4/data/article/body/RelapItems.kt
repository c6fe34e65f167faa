package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.relap.model.SimilarArticle

/** A recommended article under the body: an article (type 210) or an advertisement (type 220). */
abstract class BaseSimilarRelapItem(val similarArticle: SimilarArticle, type: Int) : BaseBodyItem(type) {
    var isTheFirstOne: Boolean = false
    var isTheLastOne: Boolean = false
}

class RelapArticleItem(similarArticle: SimilarArticle) : BaseSimilarRelapItem(similarArticle, 210)

class RelapAdsItem(similarArticle: SimilarArticle) : BaseSimilarRelapItem(similarArticle, 220)

/** The title of the recommendations block (type 200), filled once recommendations arrived. */
class RelapTitleItem(val articleId: String?, val url: String?) : BaseBodyItem(200) {
    var isFilled: Boolean = false
}

/** Stands where the recommendations will be while they load (type 198). */
class RelapPreloadingItem(val relapTitleItem: RelapTitleItem) : BaseBodyItem(198)
