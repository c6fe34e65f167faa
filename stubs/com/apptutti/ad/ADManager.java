// Stand-in for the apptutti ads SDK (com.apptutti.ad), which no public registry serves.
// Only the members the app calls; it shows no ads.
package com.apptutti.ad;

import android.app.Activity;
import android.content.Context;

public class ADManager {
    private static final ADManager INSTANCE = new ADManager();

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) throws ADMultiInitException {
    }

    public void applicationAttachBaseContext(Context base) {
    }

    public void instl(Activity activity) {
    }

    public void banner(Activity activity, String position) {
    }

    public void ondestroy(Activity activity) {
    }
}
