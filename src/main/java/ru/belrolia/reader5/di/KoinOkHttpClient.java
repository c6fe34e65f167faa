/*
 * Builds a new OkHttpClient on each call. Debug builds first hand the builder to
 * OkHttpHelpers.configure. Then a user-agent interceptor from Koin's root scope and a logging
 * interceptor are added, in that order, so each request meets the user-agent one first.
 */
package ru.belrolia.reader5.di;

import com.OkHttpHelpers;
import com.dordeza.sputnik.BuildConfig;

import kotlin.jvm.internal.Reflection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.koin.core.context.GlobalContext;
import org.koin.core.scope.Scope;

import ru.belrolia.riadata.core.di.external.UserAgentInterceptor;

public final class KoinOkHttpClient {
    public static final int $stable = 0;

    public final OkHttpClient build() {
        OkHttpClient.Builder builderNewBuilder = new OkHttpClient.Builder();
        
        if (BuildConfig.DEBUG) {
            OkHttpHelpers.configure(builderNewBuilder, false);
        }
        
        // Needs Koin already started, or GlobalContext.get throws IllegalStateException. A
        // UserAgentInterceptor definition must also be registered there.
        Scope scopeGetRootScope = GlobalContext.INSTANCE.get().getScopeRegistry().getRootScope();
        builderNewBuilder.addInterceptor((Interceptor) scopeGetRootScope.get(Reflection.getOrCreateKotlinClass(UserAgentInterceptor.class), null, null));

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.level(HttpLoggingInterceptor.Level.NONE);
        builderNewBuilder.addInterceptor(interceptor);
        return builderNewBuilder.build();
    }
}
