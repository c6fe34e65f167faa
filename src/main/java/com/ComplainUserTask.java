/*
 * Reports a comment's author and posts the outcome as an event. doInBackground sends the user and
 * comment ids as a form to the fixed chat/complain path, while the comment complaint puts its ids
 * in the path. onPostExecute posts the ReportCommentUserResult.
 */
package com;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.comments.ReportCommentUserResult;

/** Sends a complaint about the author of a comment, then posts ReportCommentUserResult. */
public class ComplainUserTask extends BackgroundTask<ReportCommentUserResult> {
    private final String token;
    private final String issuer;
    private final String articleId;
    private final String commentId;
    private final String userId;

    public ComplainUserTask(String token, String issuer, String articleId, String commentId, String userId) {
        this.token = token;
        this.issuer = issuer;
        this.articleId = articleId;
        this.commentId = commentId;
        this.userId = userId;
    }

    @Override
    protected ReportCommentUserResult doInBackground(Object... params) {
        Map<String, String> form = new HashMap<>();
        form.put("userId", userId);
        form.put("commentId", commentId);
        ApiClient.Result result = ApiClient.post("chat/complain", form);
        // On success the error slot stays null. On failure it holds the status code as text, for
        // example "403". The user and article ids go back either way.
        return new ReportCommentUserResult(result.isOk(), userId, articleId, result.isOk() ? null : String.valueOf(result.code), null);
    }

    @Override
    protected void onPostExecute(ReportCommentUserResult event) {
        event.post();
    }
}
