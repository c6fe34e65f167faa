package ru.belrolia.reader5.repository.news

interface INewsRepository {
    /** Loads a feed's first page (next = false) or its next page (next = true); answers on the main thread. */
    fun getNewsModels(feedId: String, next: Boolean, fromPush: Boolean, callback: ICallbackNewsRepository)
}
