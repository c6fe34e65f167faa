package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.reaction.ReactionUnit
import ru.belrolia.reader4.data.reaction.ReactionsEntity

/**
 * The readers' reactions to an article or a comment (type 370): one unit per reaction type, the
 * article they belong to, and when they were loaded (reactionsEntity, null until then).
 */
class ReactionsBodyItem(
    var reactionUnits: ArrayList<ReactionUnit>? = ArrayList(),
    var articleId: String? = "",
    var articleIssuer: String? = "",
    var reactionsEntity: ReactionsEntity? = null,
) : BaseBodyItem(370)
