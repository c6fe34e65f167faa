package ru.belrolia.reader4.event

import ru.belrolia.reader4.data.article.ArticleFull
import ru.belrolia.reader4.data.article.TagItem
import ru.belrolia.reader4.data.article.body.Incision
import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import ru.belrolia.reader4.data.hs.Feed

/** Pin (addTag) or unpin a tag above the main feed. */
class UpdatePinnedTagsEvent(val addTag: Boolean, val tagItem: TagItem) : BaseEvent()

/** The feed toolbar takes the breaking-news colours, or leaves them. */
class ToggleBreakingToolbarColor(val hasBreaking: Boolean) : BaseEvent()

/**
 * The answer to a tag request (ArticleRequests.post): errorCode 0 with the tag's feed, or 300 when
 * the feed could not be found.
 */
class TagCallbackEvent(val eventId: Long, val tagItem: TagItem?) : BaseEvent() {
    var errorCode: Int = 0
    var errorDescription: String? = null
    var tagFeed: Feed? = null
}

/** A full article arrived. */
class FullArticleEvent(val article: ArticleFull?) : BaseEvent()

/** A chat room row was swiped. */
class ChatRoomListItemSwiped(val viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?) : BaseEvent()

/** The chat notification states as the backend sent them (JSON, read with ChatRoomsNotificationsStateResponseDeserializer). */
class ChatGetNotificationStatesResult(val result: String) : BaseEvent()

/** An incision (hidden text) of the body was opened. */
class IncisionDataExpandEvent(val incision: Incision?) : BaseEvent()

/** Redraw the article's poll. */
class RebindPollResult(val pollId: String?) : BaseEvent()

/** The article's reactions changed. */
class IncomeReactionsResult(val articleId: String?, val reactionsBodyItem: ReactionsBodyItem?) : BaseEvent()

/** Block (or unblock) one comment. */
class CommentBlockContent(val commentId: String?, val blockComment: Boolean) : BaseEvent()
