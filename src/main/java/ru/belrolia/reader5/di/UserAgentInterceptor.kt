package ru.belrolia.reader5.di

import okhttp3.Interceptor
import okhttp3.Response
import ru.belrolia.reader4.ReaderApp

/** Sets the app's User-Agent on every request (as riadata's interceptor does, with the app context). */
class UserAgentInterceptor : Interceptor {
    private val delegate = ru.belrolia.riadata.core.di.external.UserAgentInterceptor(ReaderApp.getAppContext())

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
