package com;

/** A task in AsyncTask's shape: its work is doInBackground. */
public abstract class BackgroundTask<Params, Progress, Result> {
    @SuppressWarnings("unchecked")
    public abstract Result doInBackground(Params... params);
}
