package com;

import java.util.ArrayList;

import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.data.comment.Comment;
import ru.belrolia.reader4.data.comment.IComment;
import ru.belrolia.reader4.event.comments.SingleCommentResult;

/** Finds one comment of an article (opened from a link), then posts SingleCommentResult with it. */
public class LoadCommentTask extends BackgroundTask<SingleCommentResult> {
  private final String issuer;
  private final String articleId;
  private final String commentId;
  private final boolean showDialog;

  public LoadCommentTask(String issuer, String articleId, String commentId, boolean showDialog) {
    this.issuer = issuer;
    this.articleId = articleId;
    this.commentId = commentId;
    this.showDialog = showDialog;
  }

  @Override
  protected SingleCommentResult doInBackground(Object... params) {
    CommentsStorage.Result result = CommentsStorage.loadComments(issuer, articleId, null);
    ArrayList<IComment> found = new ArrayList<>();
    for (IComment c : result.getComments()) {
      if (c instanceof Comment && ((Comment) c).getId().equals(commentId)) {
        found.add(c);
      }
    }
    boolean ok = !result.isFailed() && !found.isEmpty();
    return new SingleCommentResult(ok, ok ? found : null, result.isFailed() ? 0 : (ok ? null : 404), showDialog);
  }

  @Override
  protected void onPostExecute(SingleCommentResult event) {
    event.post();
  }
}
