/*
 * OkHttp interceptor that puts the app's User-Agent on each outgoing request before passing it on
 * down the chain.
 */
package ru.belrolia.riadata.core.di.external

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.util.network.WebUtil

/** Sets the app's User-Agent on every request. */
class UserAgentInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent the request already carried.
        val request = chain.request().newBuilder()
            .header("User-Agent", WebUtil.getCheckedUserAgentValue(ApiEngineHelper.getInstance().getUserAgent(context)))
            .build()
        return chain.proceed(request)
    }
}
