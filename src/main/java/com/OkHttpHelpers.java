package com;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/** Debug-build additions to an OkHttp client: request logging (headers, or whole bodies when verbose). */
public final class OkHttpHelpers {
    private OkHttpHelpers() {
    }

    public static void configure(OkHttpClient.Builder builder, boolean verbose) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level(verbose ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.HEADERS);
        builder.addInterceptor(logging);
    }
}
