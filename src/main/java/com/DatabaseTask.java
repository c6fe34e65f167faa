package com;

import ru.belrolia.reader4.data.BackgroundTask;

/**
 * Refreshes the app's stored data after the edition changed: forced, it drops the state loaded for
 * the old edition, so the next state load (the splash) fetches the chosen one's.
 */
public class DatabaseTask extends BackgroundTask<Void> {
    private boolean forced;

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    protected Void doInBackground(Object... params) {
        if (forced) {
            AuthChecker.setState(null);
        }
        return null;
    }
}
