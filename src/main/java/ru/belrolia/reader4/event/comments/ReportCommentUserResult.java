/*
 * Mutable result event for a report about a user, tied to an article. It holds a success flag, the
 * user and article ids, and a nullable error code and message. The constructor stores each
 * argument as given.
 */
package ru.belrolia.reader4.event.comments;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.belrolia.reader4.event.BaseEvent;

public final class ReportCommentUserResult extends BaseEvent {
  @NotNull
  private String userId;
  @NotNull
  private String articleId;
  /**
   * The only outcome signal; the error fields are not derived from it and may be null either way.
   */
  private boolean isSuccessful;
  @Nullable
  private String errorCode;
  @Nullable
  private String errorMessage;

  /**
   * Order is success flag, user id, article id, then the two error strings. The user id comes
   * before the article id, and both are Strings, so mixing them up compiles without complaint.
   */
  public ReportCommentUserResult(boolean pIsSuccessful, @NotNull String pUserId, @NotNull String pArticleId, @Nullable String pErrorCode, @Nullable String pErrorMessage) {
    super();
    this.isSuccessful = pIsSuccessful;
    this.articleId = pArticleId;
    this.userId = pUserId;
    this.errorCode = pErrorCode;
    this.errorMessage = pErrorMessage;
  }

  @NotNull
  public final String getArticleId() {
    return this.articleId;
  }

  @Nullable
  public final String getErrorCode() {
    return this.errorCode;
  }

  @Nullable
  public final String getErrorMessage() {
    return this.errorMessage;
  }

  @NotNull
  public final String getUserId() {
    return this.userId;
  }

  public final boolean isSuccessful() {
    return this.isSuccessful;
  }

  public final void setArticleId(@NotNull String articleId) {
    this.articleId = articleId;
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

  public final void setUserId(@NotNull String userId) {
    this.userId = userId;
  }
}
