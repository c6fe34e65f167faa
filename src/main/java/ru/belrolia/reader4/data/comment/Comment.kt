/*
 * Models a backend chat comment that also serves as a comments-list row of type 10, optionally
 * quoting its parent and carrying its reactions.
 */
package ru.belrolia.reader4.data.comment

import ru.belrolia.reader4.data.article.body.ReactionsBodyItem
import java.io.Serializable

/** A comment of an article's chat, as the backend returns it. */
data class Comment(
    var id: String = "",
    var isOwn: Boolean = false,
    var user: User? = null,
    var body: String = "",
    var publishedAt: String = "",
    var publishedAtMicroTime: String = "",
    var parent: Comment? = null,
    var moderationStatusId: String = "",
    var state: CommentState? = CommentState.SEND_OK,
) : IComment, Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var reactions: ReactionsBodyItem? = null

    override fun getIntType(): Int = 10
}
