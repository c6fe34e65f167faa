/*
 * Fetches the list of chat rooms and turns the reply into an event. doInBackground builds the
 * request from the issuer alone and maps the reply to a CommentChatRoomsResult. onPostExecute then
 * posts whatever doInBackground returned.
 */
package com;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.data.comment.ChatRoomsResponse;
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
        if (!result.isOk()) {
            // A code of 0 is reported as "No connection". Any other failing code goes out with an
            // empty message, so the receiver has only the code to go by.
            return new CommentChatRoomsResult(false, null, result.code, result.code == 0 ? "No connection" : "");
        }
        return new CommentChatRoomsResult(true, result.as(ChatRoomsResponse.class), null, "");
    }

    @Override
    protected void onPostExecute(CommentChatRoomsResult event) {
        event.post();
    }
}
