package ru.belrolia.reader5.data.language

/** An edition: its id, the value saved when it is chosen, its name string and its language. */
data class Edition(val editionId: String, val editionValue: String, val nameId: Int, val language: String)
