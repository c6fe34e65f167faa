package com;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.util.network.NetworkHelper;

/** Checks that the device is online and the backend answers; tells the callback on the main thread. */
public class InetCheckerTask extends BackgroundTask<Boolean> {
    private final Function1<Boolean, Unit> callback;

    public InetCheckerTask(Function1<Boolean, Unit> callback) {
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return NetworkHelper.isInternetAvailable() && ApiClient.get("ping").isOk();
    }

    @Override
    protected void onPostExecute(Boolean available) {
        callback.invoke(available);
    }
}
