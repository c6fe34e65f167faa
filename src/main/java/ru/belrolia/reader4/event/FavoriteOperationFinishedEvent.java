package ru.belrolia.reader4.event;

/** Posted when a favourite was added or removed; message says which. */
public class FavoriteOperationFinishedEvent extends BaseEvent {
    public final String message;
    public final String articleId;
    public final boolean isFavorite;

    public FavoriteOperationFinishedEvent(String message, String articleId, boolean isFavorite) {
        this.message = message;
        this.articleId = articleId;
        this.isFavorite = isFavorite;
    }

    public String getMessage() {
        return message;
    }
}
