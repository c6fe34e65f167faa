package ru.belrolia.reader4.data.reaction

import java.io.Serializable

/** Which article's reactions were loaded (id), and when (timestamp, in ms). */
data class ReactionsEntity(var id: String? = "", var timestamp: Long = 0) : Serializable
