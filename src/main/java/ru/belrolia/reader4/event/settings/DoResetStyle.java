package ru.belrolia.reader4.event.settings;

import ru.belrolia.reader4.event.BaseEvent;

/** Posted when a display setting changed and the screens should restyle. */
public class DoResetStyle extends BaseEvent {
}
