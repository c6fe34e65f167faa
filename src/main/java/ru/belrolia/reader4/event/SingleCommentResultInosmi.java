/*
 * Carries the outcome of a comment request as an event: a success flag, the chosen reaction, an
 * error code and message, and an optional list of comments. All values are set in the constructor
 * and read through getters. The comment list is final, but the other fields are public and can be
 * reassigned later.
 */
package ru.belrolia.reader4.event;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import ru.belrolia.reader4.data.comment.Comment;
import ru.belrolia.reader4.data.reaction.ReactionUnit;

public class SingleCommentResultInosmi extends BaseEvent {

    /**
     * This list may be null, so callers of getComments must check before using it.
     */
    @Nullable
    private final ArrayList<Comment> comments;
    public boolean isSuccessful;
    public ReactionUnit selectedReaction;
    public Integer errorCode;
    public String errorMessage;

    public SingleCommentResultInosmi(boolean isSuccessful, ReactionUnit selectedReaction, Integer errorCode, String errorMessage, @Nullable ArrayList<Comment> comments) {
        this.comments = comments;
        this.isSuccessful = isSuccessful;
        this.selectedReaction = selectedReaction;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Nullable
    public ArrayList<Comment> getComments() {
        return comments;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ReactionUnit getSelectedReaction() {
        return selectedReaction;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

}
