package ru.belrolia.reader4.event;

/**
 * Posted when an article request ends. errorCode 0: loaded (read it with
 * ApiEngineHelper.loadFullArticle), 300: failed, 200: open it by its url instead.
 */
public class CallbackEvent extends BaseEvent {
    public long eventId;
    public boolean needToScroll;
    public int errorCode;
    public String articleId;
    public String issuer;
    public String articleUrl;
    public String articleJson;
    public String errorDescription;
    /** A failure is offered again in a snackbar rather than the reload view. */
    public boolean useSnack;

    public CallbackEvent(long eventId) {
        this.eventId = eventId;
    }

    public CallbackEvent(long eventId, boolean needToScroll) {
        this.eventId = eventId;
        this.needToScroll = needToScroll;
    }

    public long getEventId() {
        return eventId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public boolean isUseSnack() {
        return useSnack;
    }

    public boolean getNeedToScroll() {
        return needToScroll;
    }
}
