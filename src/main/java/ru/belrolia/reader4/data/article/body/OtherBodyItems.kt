package ru.belrolia.reader4.data.article.body

import ru.belrolia.reader4.data.article.Media

/** A photobook (type 410): its photos. */
class ArticlePhotobookItem(var medias: ArrayList<Media>? = ArrayList()) : BaseBodyItem(410)

/** A poll (type 280): its question and answers with their votes. */
class Poll(
    var id: String? = "",
    var question: String? = "",
    var answers: ArrayList<PollAnswer>? = ArrayList(),
) : BaseBodyItem(280) {
    data class PollAnswer(var id: String? = "", var text: String? = "", var votes: Int = 0) : java.io.Serializable
}

/** Hidden text that opens on tap (type 290). */
class Incision(var title: String? = "", var value: String? = "") : BaseBodyItem(290)

/** An event with its date and place (type 300). */
class EventBodyItem(var title: String? = "", var date: Long = 0, var place: String? = "") : BaseBodyItem(300)

/** The article's date and time (type 310; 320 when updated). */
class DateTimeBodyItem(var publishedAt: Long = 0, var updatedAt: Long = 0) : BaseBodyItem(310)

/** The likes and dislikes of an article (type 190). */
class LikeDislikeBodyItem(var articleId: String? = "", var articleIssuer: String? = "", var likes: Int = 0, var dislikes: Int = 0) : BaseBodyItem(190)

/** Where an ad goes in the body; the adapter puts an ad wrapper in its place (type 230). */
class StubAdsItem : BaseBodyItem(230)
