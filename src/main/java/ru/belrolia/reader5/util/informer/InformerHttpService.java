/*
 * Fetches an AnswerInformer through Retrofit from a URL the caller gives. The nested singleton
 * Factory builds an OkHttp client with timeouts and a user-agent network interceptor, wraps it in
 * Retrofit with a Gson converter, and returns the generated proxy.
 */
package ru.belrolia.reader5.util.informer;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

import ru.belrolia.reader5.data.informer.AnswerInformer;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.riadata.core.di.external.UserAgentInterceptor;

public interface InformerHttpService {
    Factory Factory_2 = Factory.$$INSTANCE;

    @GET
    Call<AnswerInformer> getInfo(@Url String url);

    final class Factory {
        static final Factory $$INSTANCE = new Factory();

        public final InformerHttpService create() {
            // Connecting may take up to 5 seconds, each write up to 10 and each read up to 20.
            OkHttpClient build = new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .addNetworkInterceptor(new UserAgentInterceptor(ReaderApp.getAppContext()))
                    .build();

            // Retrofit needs a base URL; requests pass their full URL through @Url
            Retrofit build2 = new Retrofit.Builder().baseUrl("https://reader.example")
                    .client(build)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            Object create = build2.create(InformerHttpService.class);
            // Throws if Retrofit returned null, before the cast.
            Intrinsics.checkNotNullExpressionValue(create, "retrofit.create(InformerHttpService::class.java)");
            return (InformerHttpService) create;
        }

        private Factory() {
        }
    }
}
