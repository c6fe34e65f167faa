package ru.belrolia.reader4.data.article

/** One item of an article body; its int type picks the holder that shows it. */
interface IBodyItem {
    fun getIntType(): Int
}
