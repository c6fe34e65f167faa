package ru.belrolia.reader5.repository

import ru.belrolia.reader5.data.catalog.CatalogModel

interface ICatalogRepository {
    /** Loads the catalog (blocking); null when it failed. */
    fun getCatalog(): CatalogModel?
}
