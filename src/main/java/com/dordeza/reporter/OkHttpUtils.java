/*
 * Inspects and cancels calls on an OkHttp client's dispatcher, matching calls by comparing their
 * request tag to a string with equals.
 */
package com.dordeza.reporter;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    public static boolean isInProgress(OkHttpClient client) {
        // Only running calls count here; calls still waiting in the dispatcher queue are ignored.
        return !(client.dispatcher().runningCalls().isEmpty());
    }

    public static boolean isInProgress(OkHttpClient client, String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag))
                return true;
        }

        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag))
                return true;
        }

        return false;
    }

    /**
     * Cancels every queued and running call whose tag matches, so all calls that share one tag are
     * cancelled together.
     */
    public static void cancelCallWithTag(OkHttpClient client, String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag))
                call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag))
                call.cancel();
        }
    }
}
