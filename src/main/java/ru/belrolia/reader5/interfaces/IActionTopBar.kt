package ru.belrolia.reader5.interfaces

/** A screen that shows another feed when a top tab is chosen. */
interface IActionTopBar {
    fun onTopTabAction(feedId: String)
}
