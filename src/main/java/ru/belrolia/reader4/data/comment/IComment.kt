package ru.belrolia.reader4.data.comment

/** A row of a comments list: a comment (10), the "older comments" row (30) or the decor row (450). */
interface IComment {
    fun getIntType(): Int
}
