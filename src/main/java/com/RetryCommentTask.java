/*
 * Sends a read mark for one article's chat: a form with lastId and lastTime is posted to
 * comments/<issuer>/<articleId>/read, with both path parts escaped by ApiClient.enc.
 * doInBackground turns the backend's answer into a ChatMessagesReadResult. onPostExecute posts the
 * event it is handed.
 */
package com;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.comments.ChatMessagesReadResult;

/**
 * Marks an article's chat read up to its last comment (id and time in seconds, -1 when it has no
 * id), then posts ChatMessagesReadResult.
 */
public class RetryCommentTask extends BackgroundTask<ChatMessagesReadResult> {
    private final String token;
    private final String issuer;
    private final String articleId;
    private final String commentId;
    private final long commentDate;

    public RetryCommentTask(String token, String issuer, String articleId, String commentId, long commentDate) {
        this.token = token;
        this.issuer = issuer;
        this.articleId = articleId;
        this.commentId = commentId;
        this.commentDate = commentDate;
    }

    @Override
    protected ChatMessagesReadResult doInBackground(Object... params) {
        Map<String, String> form = new HashMap<>();
        form.put("lastId", commentId);
        // The seconds go as decimal text, so a comment with no id is sent as "-1".
        form.put("lastTime", String.valueOf(commentDate));
        ApiClient.Result result = ApiClient.post("comments/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(articleId) + "/read", form);
        // The error code is carried only for a failed call. A success carries null in its place.
        return new ChatMessagesReadResult(result.isOk(), result.isOk() ? null : result.code);
    }

    @Override
    protected void onPostExecute(ChatMessagesReadResult event) {
        event.post();
    }
}
