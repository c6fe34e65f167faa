package ru.belrolia.reader5.data.catalog

/** A row of the catalog; its type picks the row's holder (1 rubric, 2 multimedia, 3 radio, 4 title, 5 search, 6 radio stream). */
interface ICatalogItem {
    fun getType(): Int
}
