/*
 * Fetches the chat notification states in the background and, on success, wraps the response body
 * in a ChatGetNotificationStatesResult. onPostExecute then posts that event to its listeners.
 */
package ru.belrolia.reader5.asynctask;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.ChatGetNotificationStatesResult;

/** Loads the reader's chat notification states, then posts them (JSON) in ChatGetNotificationStatesResult. */
public class ChatGetNotificationsTask extends BackgroundTask<ChatGetNotificationStatesResult> {
    private final String token;
    private final String articleId;

    public ChatGetNotificationsTask(String token, String articleId) {
        this.token = token;
        this.articleId = articleId;
    }

    @Override
    protected ChatGetNotificationStatesResult doInBackground(Object... params) {
        ApiClient.Result result = ApiClient.get("chats/notifications");
        // A failed request gives null, so onPostExecute posts nothing and listeners get no failure
        // event.
        return result.isOk() ? new ChatGetNotificationStatesResult(result.body) : null;
    }

    @Override
    protected void onPostExecute(ChatGetNotificationStatesResult event) {
        if (event != null) {
            event.post();
        }
    }
}
