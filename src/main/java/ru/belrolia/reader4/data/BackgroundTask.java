package ru.belrolia.reader4.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task run on the app's task threads: doInBackground there, then onPostExecute on the main
 * thread. Tasks post their results on the event bus.
 */
public abstract class BackgroundTask<R> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract R doInBackground(Object... params);

    protected void onPostExecute(R result) {
    }

    /** Runs the task; name only labels it. */
    public void executeOnThreadCustomExecutor(String name, Object... params) {
        EXECUTOR.execute(() -> {
            Thread.currentThread().setName(name == null || name.isEmpty() ? getClass().getSimpleName() : name);
            R result = doInBackground(params);
            MAIN.post(() -> onPostExecute(result));
        });
    }

    /** Runs the task on the calling thread and returns its result (onPostExecute is not called). */
    public R runNow(Object... params) {
        return doInBackground(params);
    }
}
