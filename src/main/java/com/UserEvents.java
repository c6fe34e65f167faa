package com;

import ru.belrolia.reader4.event.BaseEvent;

/** Tells the screens that the logged-in user (or the log-in state) changed. */
public final class UserEvents {
    private UserEvents() {
    }

    /** Posted on the bus by notifyChanged(). */
    public static class UserChanged extends BaseEvent {
    }

    public static void notifyChanged() {
        new UserChanged().post();
    }
}
