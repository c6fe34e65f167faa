package ru.belrolia.reader5.interfaces

import android.os.Bundle

/** The host that opens an article from its bundle (ArticleId, Issuer, Url, Title, ...). */
interface IArticlesActivityRunner {
    fun showOneArticle(bundle: Bundle)
}
