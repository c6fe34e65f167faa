package com;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.data.comment.Comment;
import ru.belrolia.reader4.event.comments.AddCommentResult;

/** Sends a comment (or a reply) to an article's chat, then posts AddCommentResult. */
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
    AddCommentResult event = new AddCommentResult(result.isOk(), result.isOk() ? null : String.valueOf(result.code), text);
    if (result.isOk()) {
      event.setComment(result.as(Comment.class));
    }
    return event;
  }

  @Override
  protected void onPostExecute(AddCommentResult event) {
    event.post();
  }
}
