/*
 * Mutable result event for one comment of one article. It holds a success flag and the comment's
 * blocked state as separate booleans, and an error code and message that are both nullable. The
 * constructor stores every value exactly as given, with no check that the error fields match the
 * success flag.
 */
package ru.belrolia.reader4.event.comments;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.belrolia.reader4.event.BaseEvent;

public final class BlockCommentResult extends BaseEvent {
  @NotNull
  private String articleId;
  @NotNull
  private String commentId;
  /**
   * Separate from isSuccessful, so a subscriber must read both flags to know the outcome and the
   * resulting state.
   */
  private boolean isCommentBlocked;
  private boolean isSuccessful;
  /**
   * Nullable, like errorMessage; a subscriber must check for null before using either one,
   * whatever isSuccessful says.
   */
  @Nullable
  private String errorCode;
  @Nullable
  private String errorMessage;

  /**
   * Order is success flag, article id, comment id, blocked flag, error code, error message. The
   * two ids are neighbouring Strings, as are the two error values, so swapping either pair still
   * compiles.
   */
  public BlockCommentResult(boolean pIsSuccessful, @NotNull String pArticleId, @NotNull String pCommentId, boolean pIsCommentBlocked, @Nullable String pErrorCode, @Nullable String pErrorMessage) {
    super();
    this.isSuccessful = pIsSuccessful;
    this.articleId = pArticleId;
    this.commentId = pCommentId;
    this.isCommentBlocked = pIsCommentBlocked;
    this.errorCode = pErrorCode;
    this.errorMessage = pErrorMessage;
  }

  @NotNull
  public final String getArticleId() {
    return this.articleId;
  }

  @NotNull
  public final String getCommentId() {
    return this.commentId;
  }

  @Nullable
  public final String getErrorCode() {
    return this.errorCode;
  }

  @Nullable
  public final String getErrorMessage() {
    return this.errorMessage;
  }

  /**
   * Reads the same field that setCommentBlocked writes; the accessor names drop the field's "is"
   * prefix differently.
   */
  public final boolean isCommentBlocked() {
    return this.isCommentBlocked;
  }

  public final boolean isSuccessful() {
    return this.isSuccessful;
  }

  public final void setArticleId(@NotNull String articleId) {
    this.articleId = articleId;
  }

  public final void setCommentBlocked(boolean isCommentBlocked) {
    this.isCommentBlocked = isCommentBlocked;
  }

  public final void setCommentId(@NotNull String commentId) {
    this.commentId = commentId;
  }

  public final void setErrorCode(@Nullable String errorCode) {
    this.errorCode = errorCode;
  }

  public final void setErrorMessage(@Nullable String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public final void setSuccessful(boolean isSuccessful) {
    this.isSuccessful = isSuccessful;
  }
}
