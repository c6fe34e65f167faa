package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.reaction.ReactionUnit
import ru.belrolia.reader4.data.reaction.ReactionsEntity

/**
 * The readers' reactions to an article or a comment (type 370): one unit per reaction given, the
 * article they belong to; reactionsEntity tells which article or comment they were last loaded
 * for, and when (ReactionsUpdater).
 */
class ReactionsBodyItem(
    var reactionUnits: ArrayList<ReactionUnit>? = ArrayList(),
    var articleId: String? = "",
    var articleIssuer: String? = "",
    var reactionsEntity: ReactionsEntity? = null,
) : BaseBodyItem(370)
