package ru.belrolia.reader4.data.article

import java.io.Serializable

/** A quiz inside an article body (type 95; without questions 0, a row that shows nothing): its questions and the result texts by score band. */
data class Quiz(
    var id: String = "",
    var title: String? = "",
    var cover: Media? = null,
    var questions: ArrayList<QuizQuestionItem> = ArrayList(),
    var totalResults: ArrayList<String>? = null,
) : IBodyItem, Serializable {
    override fun getIntType(): Int = if (questions.isEmpty()) 0 else 95
}

/** A question of a quiz. */
data class QuizQuestionItem(
    var text: String? = "",
    var type: String? = "",
    var cover: Media? = null,
    var answers: ArrayList<AnswerItem> = ArrayList(),
) : Serializable

/** An answer of a quiz question; annotation explains it after answering. */
data class AnswerItem(
    var text: String? = "",
    var cover: Media? = null,
    var isRight: Boolean = false,
    var annotation: String? = "",
) : Serializable
