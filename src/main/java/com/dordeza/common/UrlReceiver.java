/*
 * Receives broadcasts and only logs each intent, prefixed with "outside", through
 * ThreadTransanction.BAssert.log.
 */
package com.dordeza.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.ixviria.main.ThreadTransanction;

public class UrlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ThreadTransanction.BAssert.log("outside "+intent);
    }

}
