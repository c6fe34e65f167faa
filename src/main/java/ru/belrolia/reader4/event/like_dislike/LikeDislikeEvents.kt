package ru.belrolia.reader4.event.like_dislike

import ru.belrolia.reader4.data.article.body.LikeDislikeBodyItem
import ru.belrolia.reader4.event.BaseEvent

/** A like or dislike is being sent. */
class LikeDislikeOperationStartedEvent(val message: String?) : BaseEvent()

/** A like or dislike was sent; message says how it went. */
class LikeDislikeOperationFinishedEvent(val message: String?) : BaseEvent()

/** The article's likes and dislikes as they are now. */
class IncomeLikeDislikeResult(val articleId: String?, val likeDislikeBodyItem: LikeDislikeBodyItem?) : BaseEvent()
