package ru.belrolia.reader4.data.reaction

import java.io.Serializable

/** Where a set of reactions was loaded from (an article or a comment id), and when (millis). */
class ReactionsEntity(var id: String? = null, var timestamp: Long = 0) : Serializable
