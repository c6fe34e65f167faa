/*
 * Static helper for blocking HTTP calls whose results come back as a status code plus body text
 * rather than exceptions. Each call joins its path to the base URL, adds a Bearer header when a
 * login token is stored, and runs on Koin's OkHttpClient once Koin is started, otherwise on a
 * plain client made once. Result.as parses the body with the shared Gson, which knows how to read
 * article body items.
 */
package ru.belrolia.reader4.data;

import com.LoginTokenStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.article.IBodyItem;
import ru.belrolia.reader4.data.article.body.BodyItemDeserializer;

/**
 * Blocking JSON calls to the news backend (run them off the main thread). Paths are relative to
 * the base URL setting (ApiEngineHelper.getApiBaseUrl); the login token, when there is one, goes
 * in the Authorization header.
 */
public final class ApiClient {
    /**
     * Shared with the article cache reader and the Retrofit converter, so both parse IBodyItem the
     * same way.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(IBodyItem.class, new BodyItemDeserializer())
            .create();
    private static OkHttpClient sPlainClient;

    private ApiClient() {
    }

    /** The HTTP status (0 when the backend could not be reached) and the body text. */
    public static final class Result {
        /**
         * 0 marks an IOException, so isOk is false and body is null.
         */
        public final int code;
        public final String body;

        Result(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public boolean isOk() {
            return code >= 200 && code < 300;
        }

        public <T> T as(Class<T> type) {
            // A null or empty body gives null without calling Gson.
            return body == null || body.isEmpty() ? null : gson.fromJson(body, type);
        }
    }

    public static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String url(String path) {
        return ApiEngineHelper.getInstance().getApiBaseUrl() + path;
    }

    public static Result get(String path) {
        return execute(new Request.Builder().url(url(path)).get());
    }

    public static Result post(String path, Map<String, String> form) {
        FormBody.Builder body = new FormBody.Builder();
        // A null form sends an empty body; entries with null values are left out.
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        return execute(new Request.Builder().url(url(path)).post(body.build()));
    }

    public static Result delete(String path) {
        return execute(new Request.Builder().url(url(path)).delete());
    }

    private static Result execute(Request.Builder builder) {
        String token = LoginTokenStore.getLoginToken();
        if (token != null && !token.isEmpty()) {
            builder.header("Authorization", "Bearer " + token);
        }
        // try-with-resources closes the response after the whole body is read into a string.
        try (Response response = client().newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            return new Result(response.code(), body != null ? body.string() : "");
        } catch (IOException e) {
            return new Result(0, null);
        }
    }

    private static synchronized OkHttpClient client() {
        // Koin is started in the application's onCreate; before that, or after it stops, the
        // fallback client is used.
        Koin koin = GlobalContext.INSTANCE.getOrNull();
        if (koin != null) {
            return koin.get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(OkHttpClient.class), null, null);
        }
        if (sPlainClient == null) {
            sPlainClient = new OkHttpClient();
        }
        return sPlainClient;
    }
}
