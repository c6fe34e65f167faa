/*
 * Mutable event that carries a comment together with the id and the issuer of the article it
 * belongs to. Every field is set in the constructor and can be replaced through its setter.
 */
package ru.belrolia.reader4.event;

import org.jetbrains.annotations.NotNull;

import ru.belrolia.reader4.data.comment.Comment;

public final class FeedHorzBlockTopCommentBottomSheetDialogShow extends BaseEvent {

    @NotNull
    private Comment comment;

    @NotNull
    private String articleId;

    @NotNull
    private String articleIssuer;

    /**
     * Parameters come in the order comment, issuer, id. Both strings have the same type, so
     * passing them swapped still compiles and silently stores the issuer as the id.
     */
    public FeedHorzBlockTopCommentBottomSheetDialogShow(@NotNull Comment pComment, @NotNull String pArticleIssuer, @NotNull String pArticleId) {
        super();
        this.comment = pComment;
        this.articleIssuer = pArticleIssuer;
        this.articleId = pArticleId;
    }

    @NotNull
    public final String getArticleId() {
        return this.articleId;
    }

    @NotNull
    public final String getArticleIssuer() {
        return this.articleIssuer;
    }

    @NotNull
    public final Comment getComment() {
        return this.comment;
    }

    public final void setArticleId(@NotNull String articleId) {
        this.articleId = articleId;
    }

    public final void setArticleIssuer(@NotNull String articleIssuer) {
        this.articleIssuer = articleIssuer;
    }

    public final void setComment(@NotNull Comment comment) {
        this.comment = comment;
    }
}
