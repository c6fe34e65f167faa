/*
 * Sends a complaint about a comment and reports the outcome as an event. doInBackground posts to
 * the comment's complain path with no form body, and onPostExecute posts the resulting
 * ReportCommentResult.
 */
package com;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.comments.ReportCommentResult;

/** Sends a complaint about a comment, then posts ReportCommentResult (null id when it failed). */
public class ComplainCommentTask extends BackgroundTask<ReportCommentResult> {
    private final String token;
    private final String issuer;
    private final String articleId;
    private final String commentId;

    public ComplainCommentTask(String token, String issuer, String articleId, String commentId) {
        this.token = token;
        this.issuer = issuer;
        this.articleId = articleId;
        this.commentId = commentId;
    }

    @Override
    protected ReportCommentResult doInBackground(Object... params) {
        ApiClient.Result result = ApiClient.post("comments/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(articleId)
                + "/" + ApiClient.enc(commentId) + "/complain", null);
        // Success carries the comment id back, so the receiver knows which comment was reported.
        // Failure carries null, and the HTTP code is not passed on.
        return new ReportCommentResult(result.isOk() ? commentId : null);
    }

    @Override
    protected void onPostExecute(ReportCommentResult event) {
        event.post();
    }
}
