package com;

import java.util.ArrayList;
import java.util.Arrays;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.data.comment.ChatRoom;
import ru.belrolia.reader4.event.comments.CommentChatRoomsResult;

/** Loads the chat rooms (articles with comments, newest activity first), then posts CommentChatRoomsResult. */
public class ChatRoomsRequestTask extends BackgroundTask<CommentChatRoomsResult> {
  private final String issuer;
  private final String token;

  public ChatRoomsRequestTask(String issuer, String token) {
    this.issuer = issuer;
    this.token = token;
  }

  @Override
  protected CommentChatRoomsResult doInBackground(Object... params) {
    ApiClient.Result result = ApiClient.get("chats?issuer=" + ApiClient.enc(issuer));
    ChatRoom[] rooms = result.isOk() ? result.as(ChatRoom[].class) : null;
    return new CommentChatRoomsResult(rooms != null ? new ArrayList<>(Arrays.asList(rooms)) : null,
        result.isOk() ? null : result.code);
  }

  @Override
  protected void onPostExecute(CommentChatRoomsResult event) {
    event.post();
  }
}
