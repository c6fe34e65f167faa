package ru.belrolia.reader5.data.catalog

/** A section title of the catalog. */
data class CatalogTitleItem(var title: String = "", var feedId: String? = null) : ICatalogItem

/** A rubric: opens its feed. */
data class CatalogRubricItem(var id: String = "", var title: String = "") : ICatalogItem

/** A multimedia feed (video, photo, podcasts). */
data class CatalogMultimediaItem(var id: String = "", var title: String = "", var imageUrl: String? = null) : ICatalogItem

/** The radio: a live stream. */
data class CatalogRadioItem(var id: String = "", var title: String = "", var streamUrl: String = "") : ICatalogItem

/** The catalog: its rows in order. */
data class CatalogModel(var catalogItems: List<ICatalogItem> = ArrayList())
