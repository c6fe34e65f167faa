/*
 * Intercepts each OneSignal push before display and either drops it or shows it with app-chosen
 * settings. When the stored push preference is off, nothing is built. Otherwise an extender
 * rewrites the notification's title, sound, vibration, accent color and lights. Sound and
 * vibration each need their own stored preference to be on and the current time to fall outside
 * the stored silent window, compared as minutes through TimeHelper. Every preference is read fresh
 * from the TinyDbWrap singleton.
 */
package com.dordeza.service;

import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.apptutti.script.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;
import com.dordeza.pref.TinyDbWrap;
import com.dordeza.util.Logging;
import com.dordeza.util.TimeHelper;

import java.util.Calendar;

public class OneSignalPushService extends NotificationExtenderService {

    /**
     * Returning true tells the OneSignal SDK not to show the notification itself. When pushes are
     * disabled the message is consumed silently, and only displayNotification below makes anything
     * appear.
     */
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        if (! TinyDbWrap.getInstance().isPushEnabled()) {
            Logging.d(Logging.getTag(this), "Notification will not displayed");
        } else {
            NotificationExtenderService.OverrideSettings overrideSettings = new OverrideSettings();
            overrideSettings.extender = new NotificationCompat.Extender() {
                @Override
                public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {

                    // Clears all default sound, vibration and light flags so the explicit choices
                    // below are not mixed with system defaults.
                    builder.setDefaults(0);

                    builder.setContentTitle(getApplicationContext().getResources().getString(R.id.icon));

                    Calendar lCalendar = Calendar.getInstance();
                    int users_time_in_minutes = TimeHelper.getInstance().getPushTimeInMinutes(lCalendar);
                    int silent_mode_starting = TimeHelper.getInstance().getPushTimeInMinutes(
                            TinyDbWrap.getInstance().getStartTimeSilentPush());
                    int silent_mode_stopping = TimeHelper.getInstance().getPushTimeInMinutes(
                            TinyDbWrap.getInstance().getStopTimeSilentPush());
                    // Example: a start of 1320 and a stop of 420 cross midnight. A current value
                    // of 720 passes both tests and is not silent, while 1380 fails the first test
                    // and is silent. For a same-day start of 600 and stop of 720, a value of 700
                    // lies inside the range and is silent. Equal start and stop take the first
                    // branch, where no value passes both strict tests, so every time counts as
                    // silent.
                    boolean is_in_silent_mode;
                    // For a range crossing midnight, silent mode is off only when the current minute is
                    // strictly before the start and strictly after the stop; for a same-day range, it is
                    // off when the minute is strictly outside the range. Any other time, including a
                    // minute equal to either bound, counts as silent.
                    if (silent_mode_starting >= silent_mode_stopping
                            ? (silent_mode_starting > users_time_in_minutes && silent_mode_stopping < users_time_in_minutes)
                            : (users_time_in_minutes < silent_mode_starting || users_time_in_minutes > silent_mode_stopping)) {
                        is_in_silent_mode = false;
                    } else {
                        is_in_silent_mode = true;
                    }
                    Logging.d(Logging.getTag(OneSignalPushService.class), "User's time is " +
                            TimeHelper.getInstance().getPushTime(lCalendar) + ", in min:" +
                            users_time_in_minutes + ", silent start:" + silent_mode_starting +
                            ", silent stop:" + silent_mode_stopping + ", is in silent range:" +
                            is_in_silent_mode);

                    Logging.d(Logging.getTag(OneSignalPushService.class), "Notification isSoundPushEnabled: " +
                            TinyDbWrap.getInstance().isSoundPushEnabled());
                    // Null removes any sound the builder already carried.
                    if (!is_in_silent_mode && TinyDbWrap.getInstance().isSoundPushEnabled()) {
                        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    } else {
                        builder.setSound(null);
                    }

                    Logging.d(Logging.getTag(OneSignalPushService.class), "Notification isVibrationPushEnabled: " +
                            TinyDbWrap.getInstance().isVibrationPushEnabled());
                    if (!is_in_silent_mode && TinyDbWrap.getInstance().isVibrationPushEnabled()) {
                        // Android reads this as alternating off and on durations in milliseconds,
                        // starting with an off period of 0.
                        builder.setVibrate(new long[]{0, 100, 200, 300, 400});
                    } else {
                        // A single zero gives a pattern with no on period, so the device does not
                        // vibrate.
                        builder.setVibrate(new long[]{0});
                    }

                    // >=21 only
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder.setColor(ContextCompat.getColor(getApplicationContext(),
                                com.dordeza.sputnik.R.color.main));
                    }

                    // Lights use the main color on every API level, on for 500 ms and off for 300
                    // ms.
                    builder.setLights(ContextCompat.getColor(getApplicationContext(),
                            com.dordeza.sputnik.R.color.main), 500, 300);

                    return builder;
                }
            };

            OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);

            // The null check keeps the log line from dereferencing a missing result.
            if (displayedResult != null) {
                Logging.d(Logging.getTag(this), "Notification displayed with id: " +
                        displayedResult.androidNotificationId);
            }

        }
        return true;
    }
}
