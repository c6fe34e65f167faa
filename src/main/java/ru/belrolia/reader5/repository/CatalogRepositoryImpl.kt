/*
 * Fetches the catalog in one blocking request and turns each entry of its "items" array into a
 * typed item chosen by the entry's "kind" field. Each item is parsed with ApiClient's shared Gson.
 */
package ru.belrolia.reader5.repository

import com.google.gson.JsonObject
import ru.belrolia.reader4.data.ApiClient
import ru.belrolia.reader5.data.catalog.CatalogModel
import ru.belrolia.reader5.data.catalog.CatalogMultimediaItem
import ru.belrolia.reader5.data.catalog.CatalogRadioItem
import ru.belrolia.reader5.data.catalog.CatalogRubricItem
import ru.belrolia.reader5.data.catalog.CatalogTitleItem
import ru.belrolia.reader5.data.catalog.ICatalogItem

/** The catalog from the backend ("catalog"): titles, rubrics, multimedia feeds and the radio. */
class CatalogRepositoryImpl : ICatalogRepository {
    override fun getCatalog(): CatalogModel? {
        val result = ApiClient.get("catalog")
        // A failed request gives null rather than an empty catalog.
        if (!result.isOk) return null
        val root = ApiClient.gson.fromJson(result.body, JsonObject::class.java)
        val items = ArrayList<ICatalogItem>()
        // A body without an "items" array gives an empty catalog.
        root.getAsJsonArray("items")?.forEach {
            val obj = it.asJsonObject
            // Any other kind, or none at all, falls back to a rubric. For example, kind "news"
            // parses as CatalogRubricItem.
            val cls = when (obj.get("kind")?.asString) {
                "title" -> CatalogTitleItem::class.java
                "multimedia" -> CatalogMultimediaItem::class.java
                "radio" -> CatalogRadioItem::class.java
                else -> CatalogRubricItem::class.java
            }
            items.add(ApiClient.gson.fromJson(obj, cls))
        }
        return CatalogModel(items)
    }
}
