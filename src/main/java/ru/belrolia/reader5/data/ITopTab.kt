package ru.belrolia.reader5.data

/** A tab of the feed pager: the feed it shows and its title. */
interface ITopTab {
    val feedId: String
    val title: String
}
