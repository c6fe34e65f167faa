package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.reaction.ReactionUnit

/** The readers' reactions to an article or a comment (type 370). */
class ReactionsBodyItem(var reactions: ArrayList<ReactionUnit>? = ArrayList()) : BaseBodyItem(370)
