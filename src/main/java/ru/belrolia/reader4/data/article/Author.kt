package ru.belrolia.reader4.data.article

import java.io.Serializable

data class Author(var name: String = "", var avatar: Media? = null) : Serializable
