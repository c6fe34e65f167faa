/*
 * Deletes a comment on the backend and posts the outcome. doInBackground issues a delete on the
 * comment's path, built from the issuer, article and comment ids. onPostExecute posts the
 * DeleteCommentResult.
 */
package com;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.comments.DeleteCommentResult;

/** Deletes one of the reader's own comments, then posts DeleteCommentResult. */
public class DeleteCommentTask extends BackgroundTask<DeleteCommentResult> {
    private final String token;
    private final String issuer;
    private final String articleId;
    private final String commentId;
    private final String commentText;

    public DeleteCommentTask(String token, String issuer, String articleId, String commentId, String commentText) {
        this.token = token;
        this.issuer = issuer;
        this.articleId = articleId;
        this.commentId = commentId;
        this.commentText = commentText;
    }

    @Override
    protected DeleteCommentResult doInBackground(Object... params) {
        ApiClient.Result result = ApiClient.delete("comments/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(articleId)
                + "/" + ApiClient.enc(commentId));
        // The comment id and text go back either way. On failure the code and a message such as
        // "HTTP 500" are filled in; on success both are null.
        return new DeleteCommentResult(result.isOk(), commentId, commentText, result.isOk() ? null : result.code,
                result.isOk() ? null : "HTTP " + result.code);
    }

    @Override
    protected void onPostExecute(DeleteCommentResult event) {
        event.post();
    }
}
