package ru.belrolia.reader4.data.hs

import java.io.Serializable

/** A news feed as the backend's state lists it: its id (used for paging) and its title. */
data class Feed(
    var id: String = "",
    var title: String = "",
    var type: String = "",
) : Serializable
