/*
 * Posts a chat comment as a form with text and replyTo to comments/<issuer>/<articleId>, with the
 * path parts escaped by ApiClient.enc. doInBackground builds an AddCommentResult from the answer
 * and keeps the sent text in it. On success it also attaches the backend's Comment to that result.
 * onPostExecute posts the event it is handed.
 */
package com;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.data.comment.Comment;
import ru.belrolia.reader4.event.comments.AddCommentResult;
import ru.belrolia.reader4.event.comments.IncomingChatCommentResult;

/**
 * Sends a comment (or a reply) to an article's chat. When the backend takes it, its comment takes
 * the place of the copy being sent and the list is posted (IncomingChatCommentResult); then
 * AddCommentResult.
 */
public class SendCommentTask extends BackgroundTask<AddCommentResult> {
    private final String token;
    private final String issuer;
    private final String articleId;
    private final String text;
    private final String replyId;

    public SendCommentTask(String token, String issuer, String articleId, String text, String replyId) {
        this.token = token;
        this.issuer = issuer;
        this.articleId = articleId;
        this.text = text;
        this.replyId = replyId;
    }

    @Override
    protected AddCommentResult doInBackground(Object... params) {
        Map<String, String> form = new HashMap<>();
        form.put("text", text);
        form.put("replyTo", replyId);
        ApiClient.Result result = ApiClient.post("comments/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(articleId), form);
        // The code is kept only for a failed call. On success it is null.
        AddCommentResult event = new AddCommentResult(result.isOk(), result.isOk() ? null : result.code, text);
        if (result.isOk()) {
            Comment sent = result.as(Comment.class);
            event.setComment(sent);
            // This list event is posted from doInBackground itself, while AddCommentResult is
            // posted afterwards by onPostExecute. That is what puts the list update first.
            new IncomingChatCommentResult(sent.getId(), CommentsRepository.confirmComment(articleId, text, sent)).post();
        }
        return event;
    }

    @Override
    protected void onPostExecute(AddCommentResult event) {
        event.post();
    }
}
