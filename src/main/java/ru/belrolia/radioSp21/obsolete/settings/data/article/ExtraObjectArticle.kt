package ru.belrolia.radioSp21.obsolete.settings.data.article

/** The extra data of a list article: the list it links to and its main page. */
class ExtraObjectArticle(var listId: String? = null, var mainPage: MainPage? = null)

/** A list's main page: how many articles the list has. */
class MainPage(var listSize: Int? = null)
