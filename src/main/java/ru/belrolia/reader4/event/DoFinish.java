package ru.belrolia.reader4.event;

/** Posted when the primary (splash) state load ends; status 2 means the state is loaded. */
public class DoFinish extends BaseStateEvent {
    public DoFinish(int statusCode) {
        super(statusCode);
    }
}
