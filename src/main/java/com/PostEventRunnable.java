package com;

import ru.belrolia.reader4.event.BaseEvent;

/** Posts an event on the app's event bus when run (the delayed posts of BaseEvent). */
public class PostEventRunnable implements Runnable {
    private final BaseEvent event;

    public PostEventRunnable(BaseEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        event.post();
    }
}
