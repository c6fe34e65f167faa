/*
 * Gson deserializer registered for IBodyItem in ApiClient.gson. It reads an item's "type" int,
 * picks the concrete class for that code, lets Gson fill that class from the same JSON object, and
 * sets the code on the result so one class can serve several codes.
 */
package ru.belrolia.reader4.data.article.body

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.belrolia.reader4.data.article.Author
import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.reader4.data.article.Quiz
import java.lang.reflect.Type

/** Reads one body item of an article from the backend's JSON: its "type" int picks the class. */
class BodyItemDeserializer : JsonDeserializer<IBodyItem> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): IBodyItem? {
        // Throws when the element is not a JSON object.
        val obj = json.asJsonObject
        // A missing "type" counts as 0, which falls to BodyItem.
        val type = obj.get("type")?.asInt ?: 0
        // Quiz is not a BaseBodyItem, and its getIntType comes from its questions, so it skips the
        // type write-back below.
        if (type == 95) return context.deserialize<Quiz>(obj, Quiz::class.java)
        val cls: Class<out BaseBodyItem> = when (type) {
            20 -> LinkedArticleItem::class.java
            40, 140 -> ExternalBaseBodyItem::class.java
            50 -> ExternalTwBodyItem::class.java
            60 -> ExternalInstagramBodyItem::class.java
            70 -> ExternalYoutubeBodyItem::class.java
            130 -> ExternalPlaybuzzBodyItem::class.java
            190 -> LikeDislikeBodyItem::class.java
            198 -> RelapPreloadingItem::class.java
            200 -> RelapTitleItem::class.java
            230 -> StubAdsItem::class.java
            250 -> ExternalStubBodyItem::class.java
            270 -> ExternalVkBodyItem::class.java
            280 -> Poll::class.java
            290 -> Incision::class.java
            300 -> EventBodyItem::class.java
            // Paired codes share a class; the write-back keeps which one came, so a 320 item
            // reports 320, not 310.
            310, 320 -> DateTimeBodyItem::class.java
            370 -> ReactionsBodyItem::class.java
            410 -> ArticlePhotobookItem::class.java
            420 -> EpisodeBodyItem::class.java
            90 -> QuoteItem::class.java
            160 -> SpaceItem::class.java
            170 -> TitleItem::class.java
            180 -> SeparatorItem::class.java
            330, 100 -> HeadlineBodyItem::class.java
            340 -> LeadBodyItem::class.java
            350 -> Author::class.java
            360 -> TagsBodyItem::class.java
            400 -> CommentsBodyItem::class.java
            else -> BodyItem::class.java
        }
        val item: BaseBodyItem = context.deserialize(obj, cls)
        // getIntType then returns the JSON code (0 when missing), whatever default the class
        // constructor set, such as 40 for the embed classes.
        item.type = type
        return item
    }
}
