/*
 * Receiver that passes every broadcast it gets, whatever its action, to WakeupReceiver.Receiving
 * with its context.
 */
package com.dordeza.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		WakeupReceiver.Receiving(context);
	}
}
