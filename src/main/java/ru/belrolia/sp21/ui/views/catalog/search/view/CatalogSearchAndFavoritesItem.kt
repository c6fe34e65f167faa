package ru.belrolia.sp21.ui.views.catalog.search.view

import ru.belrolia.reader5.data.catalog.ICatalogItem

/** The catalog's first row: search and favourites. */
data class CatalogSearchAndFavoritesItem(var id: String, var name: String) : ICatalogItem {
    override fun getType(): Int = 5
}
