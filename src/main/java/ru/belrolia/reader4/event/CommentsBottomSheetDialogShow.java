/*
 * Carries a comment and its article's issuer, both fixed at construction, to the code that opens
 * the comment's action sheet.
 */
package ru.belrolia.reader4.event;

import ru.belrolia.reader4.data.comment.Comment;

/** Open the action sheet of a comment. */
public final class CommentsBottomSheetDialogShow extends BaseEvent {
    private final Comment comment;
    private final String articleIssuer;

    /**
     * Neither argument is checked, so either may be null.
     */
    public CommentsBottomSheetDialogShow(Comment comment, String articleIssuer) {
        this.comment = comment;
        this.articleIssuer = articleIssuer;
    }

    public Comment getComment() {
        return comment;
    }

    public String getArticleIssuer() {
        return articleIssuer;
    }
}
