/*
 * Schedules a repeating wake-up alarm that broadcasts to this receiver, and on each broadcast
 * starts BackgroundService with the extra "is_wake_up", but only when Settings.isOffline() is
 * true. handleNotification must run once to arm the alarm, and calling it again only replaces it.
 * isNeedUpdate is a separate throttle kept in the persisted LAST_UPDATE setting: it passes only
 * when more than getMaxDelay() has gone by since the last pass.
 */
package com.dordeza.common;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dordeza.app.App;

import java.util.Date;

import ru.ixviria.main.SettingHelper;
import ru.ixviria.main.ThreadTransanction;
import ru.ixviria.main.Vova;

public class WakeupReceiver extends BroadcastReceiver {
    public static void handleNotification() {
        // An identical intent with request code 0 yields the same PendingIntent, so calling this
        // again replaces the alarm instead of adding a second one. The package makes the broadcast
        // reach the manifest's receiver (implicit broadcasts no longer do).
        Intent intent = new Intent("com.sputniknew.WAKEUP").setPackage(App.Self().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.Self(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) App.Self().getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires now and then repeats every 1000*60*10 = 600000 ms (ten minutes);
        // being inexact, the system may shift or batch the firings.
        alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 10, pendingIntent);
    }

    public static Integer SETTING_LAST_UPDATE = 43285991;
    /**
     * The default of 0L makes the first isNeedUpdate call always pass, because the current epoch
     * time minus 0 is far above any delay.
     */
    public static SettingHelper.SettingSingle<Long> LAST_UPDATE = new SettingHelper.SettingSingle<>(SETTING_LAST_UPDATE, 0L);

    // Update more often during the day (08:00-23:00) than at night
    public static Long getMaxDelay() {
        Date dt = new Date();
        // getHours gives the local hour in the default time zone, so hh = 22 yields 30 minutes and
        // hh = 23 yields 60 minutes.
        int hh = dt.getHours();

        if (hh >= 8 && hh < 23)
            return 30 * 60000L;

        return 60 * 60000L;
    }

    public static boolean isNeedUpdate() {
        Date dt = new Date();
        Long curTime = dt.getTime();
        Long last_update = LAST_UPDATE.Get();

        Long max_delay = getMaxDelay();

        // A passing check saves the new time, so the check is not read-only: two calls in a row
        // give true and then false. Example: last 10:00, now 10:31, delay 30 min, so 31 > 30 and
        // 10:31 is stored.
        if (curTime - last_update > max_delay) {
            LAST_UPDATE.Save(curTime);

            return true;
        }

        return false;
    }

    public static String getProcessName() {
        String currentProcName = "";
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) App.Self().getSystemService(Context.ACTIVITY_SERVICE);
        // The loop matches the entry whose pid equals this process's pid; if none matches, the
        // empty starting name is returned.
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                currentProcName = processInfo.processName;
            }
        }
        return currentProcName;
    }

    public static void Receiving(Context context) {
        if (Vova.IsLoging()) {
            ThreadTransanction.BAssert.log("background_job onReceive");
        }

        if (Settings.isOffline()) {

            final Intent in = new Intent(context, BackgroundService.class);
            in.putExtra("is_wake_up", true);
            context.startService(in);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The logic sits in the static Receiving so other code can run the same handling without a
        // receiver instance.
        Receiving(context);
    }

}
