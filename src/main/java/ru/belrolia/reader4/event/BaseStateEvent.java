package ru.belrolia.reader4.event;

/** Posted when a state load (LoadStateTask) ends: statusCode 2 means loaded, anything else failed. */
public class BaseStateEvent extends BaseEvent {
    public int statusCode;

    public BaseStateEvent() {
    }

    public BaseStateEvent(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
