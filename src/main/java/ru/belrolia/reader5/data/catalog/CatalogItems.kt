package ru.belrolia.reader5.data.catalog

/** A section title of the catalog. */
data class CatalogTitleItem(var title: String = "", var feedId: String? = null) : ICatalogItem {
    override fun getType() = 4
}

/** A rubric: opens its feed. */
data class CatalogRubricItem(var id: String = "", var title: String = "") : ICatalogItem {
    val feeds: List<CatalogFeed> get() = listOf(CatalogFeed(id, title))
    override fun getType() = 1
}

/** A multimedia feed (video, photo, podcasts). */
data class CatalogMultimediaItem(var id: String = "", var title: String = "", var imageUrl: String? = null) : ICatalogItem {
    val feeds: List<CatalogFeed> get() = listOf(CatalogFeed(id, title, id, imageUrl))
    override fun getType() = 2
}

/** The radio: a live stream (shown as the stream row when it has a stream URL). */
data class CatalogRadioItem(var id: String = "", var title: String = "", var streamUrl: String = "") : ICatalogItem {
    val feedsName: String get() = title
    val feeds: List<CatalogFeed> get() = listOf(CatalogFeed(id, title))
    override fun getType() = if (streamUrl.isNotEmpty()) 6 else 3
}

/** A feed a catalog row opens: its id, name, section, background image and parent feed. */
data class CatalogFeed(
    var feedId: String = "",
    var name: String = "",
    var sectionId: String? = null,
    var backgroundUrl: String? = null,
    var parentId: String? = null
) {
    fun hasParent() = parentId != null
}

/** The catalog: its rows in order. */
data class CatalogModel(var catalogItems: MutableList<ICatalogItem> = ArrayList())
