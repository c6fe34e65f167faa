package ru.belrolia.reader5.repository.news

import ru.belrolia.radioSp21.data.LoadingState
import ru.belrolia.reader5.data.INewsModel

/**
 * Results of a news load. Both carry the model to show, and a failure also carries its cause.
 */
interface ICallbackNewsRepository {
    fun onResponse(state: LoadingState, response: INewsModel)
    fun onFailure(state: LoadingState, response: INewsModel, t: Throwable)
}
