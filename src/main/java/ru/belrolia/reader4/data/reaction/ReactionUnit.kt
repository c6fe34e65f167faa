package ru.belrolia.reader4.data.reaction

import java.io.Serializable

/**
 * How many readers gave one reaction, and whether I did. Types: 5 like, 10 haha, 20 wow, 30 sad,
 * 40 angry, 50 dislike.
 */
data class ReactionUnit(var type: Int = 0, var number: Int = 0, var isMine: Boolean = false) : Serializable
