/*
 * Converts API timestamp strings into display text, and formats a Calendar's time of day for push
 * settings. The digits before the first dot of an API string are read as epoch seconds by
 * getJavaTimeFromDateApi, which feeds both the static If-Modified-Since formatter and the three
 * Russian-locale news formatters. The news formatters are instance methods reached through a
 * lazily created singleton. Each one builds its SimpleDateFormat on first use and reuses it
 * afterwards.
 */
package com.dordeza.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeHelper {
    /**
     * Created lazily by getNewsItemFormatDate and kept for later calls; the two fields below
     * follow the same rule for their own methods.
     */
    private SimpleDateFormat mNewsItemDateFormat;
    private SimpleDateFormat mNewsItemTimeFormat;
    private SimpleDateFormat mNewsFirstItemDateTimeFormat;

    public static TimeHelper getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates INSTANCE exactly once.
     */
    private static class InstanceHolder {
        private static TimeHelper INSTANCE = new TimeHelper();
    }

    @Nullable
    public synchronized static String getIfModifiedSinceDateFormat(@NonNull String pFormatDateApi) {
        // Stays null for an empty string or when the timestamp cannot be parsed (-1).
        String lDate  = null;
        if(!pFormatDateApi.isEmpty()) {
            long lTime = getJavaTimeFromDateApi(pFormatDateApi);
            if(lTime != -1){
                // A fresh formatter is built on each call; the English locale keeps day and month
                // names fixed whatever the device locale, and UTC makes the literal 'GMT' suffix
                // accurate.
                SimpleDateFormat lIfModifiedSinceDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
                lIfModifiedSinceDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                lDate = lIfModifiedSinceDateFormat.format(new Date(lTime));
            }
        }

        return lDate;
    }

    /**
     * Returns epoch milliseconds, or -1 when the string has no dot or its prefix is not a base-10
     * long.
     */
    private static long getJavaTimeFromDateApi(@NonNull String pFormatDateApi){
        int lIndexOfPoint = pFormatDateApi.indexOf(".");
        long lResultFormatJavaDate = -1;
        if (lIndexOfPoint != -1) {
            String lSubString = pFormatDateApi.substring(0, lIndexOfPoint);
            try {
                // For example, "1500000000.25" gives 1500000000 * 1000 + 1000 = 1500000001000 ms;
                // the fraction after the dot is always dropped.
                lResultFormatJavaDate = Long.parseLong(lSubString, 10) * 1000 + 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return lResultFormatJavaDate;
    }

    private TimeHelper() {

    }

    public String getNewsFirstItemFormatDate(@NonNull String pFormatDateApi) {
        if(mNewsFirstItemDateTimeFormat == null){
            // No time zone is set, so the device default zone applies, unlike the UTC header
            // format above.
            mNewsFirstItemDateTimeFormat = new SimpleDateFormat("d.MM.yyyy HH:mm", new Locale("ru", "RU"));
        }
        // SimpleDateFormat.format accepts the long as a Number of epoch milliseconds.
        return mNewsFirstItemDateTimeFormat.format(getJavaTimeFromDateApi(pFormatDateApi));
    }

    public String getNewsItemFormatDate(@NonNull String pFormatDateApi) {
        if(mNewsItemDateFormat == null){
            mNewsItemDateFormat = new SimpleDateFormat("d MMMM yyyy", new Locale("ru", "RU"));
        }
        return mNewsItemDateFormat.format(getJavaTimeFromDateApi(pFormatDateApi));
    }

    public String getNewsItemFormatTime(@NonNull String pFormatDateApi) {
        if(mNewsItemTimeFormat == null){
            mNewsItemTimeFormat = new SimpleDateFormat("HH:mm", new Locale("ru", "RU"));
        }
        return mNewsItemTimeFormat.format(getJavaTimeFromDateApi(pFormatDateApi));
    }

    /** Converts the time of day of the calendar to minutes since midnight, 0 for null. */
    public int getPushTimeInMinutes(Calendar pCalendar){
        // For example, 14:05 gives 14 * 60 + 5 = 845.
        return pCalendar == null ? 0 : pCalendar.get(Calendar.HOUR_OF_DAY) * 60 + pCalendar.get(Calendar.MINUTE);
    }

    public String getPushTime(Calendar pCalendar){
        if (pCalendar == null) return "";
        StringBuilder sb = new StringBuilder();
        // Hours come from HOUR_OF_DAY, so 9:05 gives "09:05" and 21:30 gives "21:30".
        sb.append(pad(pCalendar.get(Calendar.HOUR_OF_DAY))).append(":").append(pad(pCalendar.get(Calendar.MINUTE)));
        return sb.toString();
    }

    public String getPushHours(Calendar pCalendar){
        if (pCalendar == null) return "";
        StringBuilder sb = new StringBuilder();
        sb.append(pad(pCalendar.get(Calendar.HOUR_OF_DAY)));
        return sb.toString();
    }


    /**
     * Left-pads values below 10 with one zero: 7 becomes "07", 12 stays "12".
     */
    private String pad(int c) {
        return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }
}
