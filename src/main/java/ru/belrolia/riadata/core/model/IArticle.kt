package ru.belrolia.riadata.core.model

/** Any row of a feed page: an article, or a feed helper item (next page, block title, ...). */
interface IArticle
