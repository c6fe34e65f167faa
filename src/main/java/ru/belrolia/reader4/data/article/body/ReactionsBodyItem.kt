package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.reaction.ReactionUnit
import ru.belrolia.reader4.data.reaction.ReactionsEntity

/**
 * The readers' reactions to an article or a comment (type 370); reactionsEntity tells which
 * article they were last loaded for, and when (ReactionsUpdater).
 */
class ReactionsBodyItem(
    var reactions: ArrayList<ReactionUnit>? = ArrayList(),
    var articleId: String? = "",
    var articleIssuer: String? = "",
    var reactionsEntity: ReactionsEntity? = null,
) : BaseBodyItem(370)
