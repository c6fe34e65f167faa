package ru.belrolia.reader4.data.reaction

import java.io.Serializable

/** How many readers gave one reaction (like, haha, wow, sad, angry, dislike), and whether I did. */
data class ReactionUnit(var type: String = "", var count: Int = 0, var isMine: Boolean = false) : Serializable
