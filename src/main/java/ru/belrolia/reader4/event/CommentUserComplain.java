/*
 * Mutable event that pairs a user id with a comment id. Both are set in the constructor, and
 * because subscribers get this same object, a setter call after posting changes what later readers
 * see.
 */
package ru.belrolia.reader4.event;

import org.jetbrains.annotations.NotNull;

public final class CommentUserComplain extends BaseEvent {

    @NotNull
    private String userId;
    @NotNull
    private String commentId;

    public CommentUserComplain(@NotNull String pUserId, @NotNull String pCommentId) {
        super();
        this.userId = pUserId;
        this.commentId = pCommentId;
    }

    @NotNull
    public final String getCommentId() {
        return this.commentId;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    public final void setCommentId(@NotNull String commentId) {
        this.commentId = commentId;
    }

    public final void setUserId(@NotNull String userId) {
        this.userId = userId;
    }
}
