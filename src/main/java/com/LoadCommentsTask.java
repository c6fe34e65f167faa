/*
 * Fetches one comment by issuer, article and comment id in the background and posts the outcome
 * once it completes. The event carries success, a one-element list or null, the response code on
 * failure, and the showDialog flag passed through unchanged.
 */
package com;

import java.util.ArrayList;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.data.comment.Comment;
import ru.belrolia.reader4.event.comments.SingleCommentResult;

/** Loads one comment of an article (one the screen was opened at), then posts SingleCommentResult with it. */
public class LoadCommentsTask extends BackgroundTask<SingleCommentResult> {
    private final String issuer;
    private final String articleId;
    private final String commentId;
    private final boolean showDialog;

    public LoadCommentsTask(String issuer, String articleId, String commentId, boolean showDialog) {
        this.issuer = issuer;
        this.articleId = articleId;
        this.commentId = commentId;
        this.showDialog = showDialog;
    }

    @Override
    protected SingleCommentResult doInBackground(Object... params) {
        ApiClient.Result result = ApiClient.get("comments/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(articleId)
                + "/" + ApiClient.enc(commentId));
        ArrayList<Comment> found = new ArrayList<>();
        if (result.isOk()) {
            found.add(result.as(Comment.class));
        }
        // An OK response gives a list and a null code; any other gives a null list and the status
        // code, so exactly one of the two is set.
        return new SingleCommentResult(result.isOk(), result.isOk() ? found : null, result.isOk() ? null : result.code, showDialog);
    }

    @Override
    protected void onPostExecute(SingleCommentResult event) {
        event.post();
    }
}
