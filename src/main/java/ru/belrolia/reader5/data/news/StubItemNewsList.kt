package ru.belrolia.reader5.data.news

import ru.belrolia.riadata.core.model.IArticle

/** A placeholder card shown while a horizontal block loads. */
class StubItemNewsList : IArticle
