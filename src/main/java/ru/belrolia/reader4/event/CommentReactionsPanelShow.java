package ru.belrolia.reader4.event;

import ru.belrolia.reader4.data.comment.Comment;

/** Show (or hide) the reactions panel of a comment, at offsetY (screen y); the comment is null when hiding. */
public final class CommentReactionsPanelShow extends BaseEvent {
    private final boolean show;
    private final String issuer;
    private final String articleId;
    private final Comment comment;
    private final int offsetY;

    public CommentReactionsPanelShow(boolean show, String issuer, String articleId, Comment comment, int offsetY) {
        this.show = show;
        this.issuer = issuer;
        this.articleId = articleId;
        this.comment = comment;
        this.offsetY = offsetY;
    }

    public boolean getShow() {
        return show;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getArticleId() {
        return articleId;
    }

    public Comment getComment() {
        return comment;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
