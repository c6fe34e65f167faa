/*
 * Loads the page of comments before beforeId through CommentsRepository in the background. On
 * completion it hides the list's progress before posting the result, so the progress shown by the
 * tap is cleared even when the fetch failed.
 */
package com;

import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.comments.IncomeCommentsResult;
import ru.belrolia.reader4.event.comments.ShowHideProgressCommentsList;

/** Loads the comments older than beforeId, then posts the whole list (IncomeCommentsResult, isLoadMore). */
public class LoadOlderCommentsTask extends BackgroundTask<IncomeCommentsResult> {
    private final String issuer;
    private final String articleId;
    private final String beforeId;

    public LoadOlderCommentsTask(String issuer, String articleId, String beforeId) {
        this.issuer = issuer;
        this.articleId = articleId;
        this.beforeId = beforeId;
    }

    @Override
    protected IncomeCommentsResult doInBackground(Object... params) {
        CommentsRepository.Result result = CommentsRepository.fetchComments(issuer, articleId, beforeId);
        // The first argument, true, marks the result as a load-more. A failed fetch sends a null
        // list but still passes the commenting-open flag.
        return new IncomeCommentsResult(true, result.isCommentingOpen(), result.isFailed() ? null : result.getComments());
    }

    @Override
    protected void onPostExecute(IncomeCommentsResult event) {
        new ShowHideProgressCommentsList(false).post();
        event.post();
    }
}
