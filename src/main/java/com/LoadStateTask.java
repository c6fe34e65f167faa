package com;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.data.hs.HsState;
import ru.belrolia.reader4.event.BaseStateEvent;
import ru.belrolia.reader4.event.DoFinish;

/**
 * Loads the app state for the chosen edition from the backend. Posts the given BaseStateEvent,
 * or DoFinish for the primary (splash) load, with status 2 when loaded and 0 when it failed.
 */
public class LoadStateTask extends BackgroundTask<Integer> {
    private final BaseStateEvent event;
    private boolean primaryLoading;

    public LoadStateTask() {
        this(null);
    }

    public LoadStateTask(BaseStateEvent event) {
        this.event = event;
    }

    public void setPrimaryLoading(boolean primaryLoading) {
        this.primaryLoading = primaryLoading;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        String edition = RtlChecker.getSession();
        ApiClient.Result result = ApiClient.get("state" + (edition != null ? "?edition=" + edition : ""));
        HsState state = result.isOk() ? result.as(HsState.class) : null;
        if (state == null) {
            return 0;
        }
        AuthChecker.setState(state);
        return 2;
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (event != null) {
            event.statusCode = status;
            event.post();
        }
        if (primaryLoading || event == null) {
            new DoFinish(status).post();
        }
    }
}
