package ru.belrolia.reader4.event.settings;

import ru.belrolia.reader4.event.BaseEvent;

/** Posted when the reader accepted the privacy terms. */
public class GdprAccepted extends BaseEvent {
}
