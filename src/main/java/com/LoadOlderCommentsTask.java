package com;

import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.comments.IncomeCommentsResult;

/** Loads the comments older than beforeId, then posts IncomeCommentsResult (isLoadMore). */
public class LoadOlderCommentsTask extends BackgroundTask<IncomeCommentsResult> {
  private final String issuer;
  private final String articleId;
  private final String beforeId;

  public LoadOlderCommentsTask(String token, String issuer, String articleId, String beforeId, long timestamp) {
    this.issuer = issuer;
    this.articleId = articleId;
    this.beforeId = beforeId;
  }

  @Override
  protected IncomeCommentsResult doInBackground(Object... params) {
    CommentsStorage.Result result = CommentsStorage.loadComments(issuer, articleId, beforeId);
    return new IncomeCommentsResult(true, result.isCommentingOpen(), result.isFailed() ? null : result.getComments());
  }

  @Override
  protected void onPostExecute(IncomeCommentsResult event) {
    event.post();
  }
}
