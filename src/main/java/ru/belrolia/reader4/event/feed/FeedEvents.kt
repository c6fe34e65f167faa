package ru.belrolia.reader4.event.feed

import ru.belrolia.reader4.event.BaseEvent

/** The feed list was scrolled (dy: by how much, in pixels). */
class NewsScrolled : BaseEvent() {
    var dy: Int = 0
}

/** Show the feed page (the main feed, or the one the screen was opened with). */
class ShowNewsPageFragment : BaseEvent()

/** The feed screen's title changed. */
class UpdateFeedBarTitle(val title: String?) : BaseEvent()
