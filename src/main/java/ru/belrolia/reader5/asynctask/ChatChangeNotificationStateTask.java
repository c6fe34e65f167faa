package ru.belrolia.reader5.asynctask;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;

/** Turns chat notifications on ("1") or off ("0"): for one chat room, or for all when articleId is null. */
public class ChatChangeNotificationStateTask extends BackgroundTask<Boolean> {
    private final String token;
    private final String articleId;
    private final String value;

    public ChatChangeNotificationStateTask(String token, String articleId, String value) {
        this.token = token;
        this.articleId = articleId;
        this.value = value;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        Map<String, String> form = new HashMap<>();
        form.put("articleId", articleId);
        form.put("value", value);
        return ApiClient.post("chats/notifications", form).isOk();
    }
}
