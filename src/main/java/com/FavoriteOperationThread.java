/*
 * Runs one favourite change on its own thread. run makes the setFavorite call with the app
 * context, then posts the finished event with the article id and whether it was an add; the event
 * is posted whatever setFavorite did.
 */
package com;

import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.event.FavoriteOperationFinishedEvent;

/** Adds (operation 1) or removes (operation 2) a favourite article, then posts FavoriteOperationFinishedEvent. */
public class FavoriteOperationThread extends Thread {
    public static final int ADD = 1;
    public static final int REMOVE = 2;
    private final String issuer;
    private final String id;
    private final int operation;

    public FavoriteOperationThread(String issuer, String id, int operation) {
        this.issuer = issuer;
        this.id = id;
        this.operation = operation;
    }

    @Override
    public void run() {
        // Any operation other than ADD counts as a removal, REMOVE or an unlisted number such as 0
        // alike.
        boolean add = operation == ADD;
        ApiEngineHelper.getInstance().setFavorite(ReaderApp.getAppContext(), issuer, id, add);
        new FavoriteOperationFinishedEvent(add ? "added" : "removed", id, add).post();
    }
}
