/*
 * Formats epoch times for the news list, article headers and push settings, computes day
 * boundaries, and converts the API's seconds-with-fraction strings to dates and If-Modified-Since
 * headers. Most inputs are seconds since the epoch and are multiplied by 1000, but
 * getNewsItemFormatTime and the day helpers take milliseconds. Formatters, a StringBuilder and a
 * Calendar are created lazily in static fields and reused by later calls, so relative labels and
 * day starts share that state. Relative labels read localized strings through ReaderApp's
 * application context.
 */
package ru.belrolia.reader5.util;

import android.content.res.Resources;
import android.text.format.DateFormat;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.text.Regex;

import ru.belrolia.reader.R;
import ru.belrolia.reader4.ReaderApp;

public final class DateTimeHelperKt {
    /**
     * Reused buffer for the today and yesterday labels; getNewsItemDateTime clears it before each
     * use.
     */
    private static StringBuilder newsListStrBld = null;
    /**
     * Calendar reused by startOfDay; each call overwrites its time.
     */
    private static Calendar startOfDayCalendar = null;
    private static SimpleDateFormat mNewsItemDateFormat;
    private static SimpleDateFormat mNewsItemTimeFormat;
    private static final long MS_PER_MINUTE = 60000L;
    private static final long MS_PER_5_MINUTES = 300000L;
    private static final long MS_PER_HOUR = 3600000L;
    private static final long MS_PER_DAY = 86400000L;
    private static SimpleDateFormat mNewsFirstItemDateTimeFormat;
    
    /**
     * Возвращает строку форматированой даты и времени.
     */
    public static final String getTimeDate(long aCreatingAtTime) {
        // Input is in seconds. Zero or negative values give an empty string, and the pattern puts
        // the time before the day, month and four-digit year.
        long millis = aCreatingAtTime * 1000;
        if (millis <= 0L) {
            return "";
        }
        if (mNewsFirstItemDateTimeFormat == null) {
            mNewsFirstItemDateTimeFormat = new SimpleDateFormat("HH:mm d.MM.yyyy", new Locale("ru", "RU"));
        }
        Format format = mNewsFirstItemDateTimeFormat;
        return format.format(Long.valueOf(millis));
    }
    
    /**
     * Возвращает время или дату в различных вариациях.
     */
    public static final String getNewsItemDateTime(long aCreatingAtTime) {
        // Picks a label from the item's age. For an item 200 seconds old, diff is 200000 ms, which
        // falls in the 2–4 minute band and formats 200000/1000/60 = 3.
        long millis = aCreatingAtTime * 1000;
        if (millis <= 0L) {
            return "";
        }
        long currentTimeMillis = System.currentTimeMillis();
        long diff = currentTimeMillis - millis;
        Resources resources = ReaderApp.getAppContext().getResources();
        if (resources == null) {
            return "";
        }
        // Times in the future and ages under two minutes both use the plain minute string.
        if (diff <= 0L) {
            return resources.getString(R.string.time_value_minute);
        }
        if (diff < 120000L) {
            return resources.getString(R.string.time_value_minute);
        }
        if (diff < MS_PER_5_MINUTES) {
            return resources.getString(R.string.time_value_2_4_minute, Long.valueOf(diff / 1000 / 60));
        }
        if (diff < MS_PER_HOUR) {
            return resources.getString(R.string.time_value_5_59_minute, Long.valueOf(diff / 1000 / 60));
        }
        // Beyond an hour the label depends on calendar days, not elapsed time. After today's
        // midnight it is today plus HH:mm, after yesterday's midnight it is yesterday plus HH:mm,
        // and anything older gets a full date.
        long startOfDay = startOfDay(currentTimeMillis);
        if (newsListStrBld == null) {
            newsListStrBld = new StringBuilder();
        } else {
            newsListStrBld.delete(0, newsListStrBld.length());
        }
        if (millis > startOfDay) {
            newsListStrBld.append(resources.getString(R.string.time_value_today)).append(" ");
            newsListStrBld.append(getNewsItemFormatTime(millis));
            return String.valueOf(newsListStrBld);
        }
        if (millis > startOfDay - MS_PER_DAY) {
            newsListStrBld.append(resources.getString(R.string.time_value_yesterday)).append(" ");
            newsListStrBld.append(getNewsItemFormatTime(millis));
            return String.valueOf(newsListStrBld);
        }
        // Passes the original seconds, because getNewsFirstItemFormatDate does its own conversion
        // to milliseconds.
        return getNewsFirstItemFormatDate(aCreatingAtTime);
    }
    
    /**
     * Преобразует время в строку (Часы:минуты). <p>
     * Пример: 14:23
     */
    public static final String getNewsItemFormatTime(long aTimeEpoch) {
        if (mNewsItemTimeFormat == null) {
            mNewsItemTimeFormat = new SimpleDateFormat("HH:mm", new Locale("ru", "RU"));
        }
        Format format = mNewsItemTimeFormat;
        // Takes milliseconds, unlike the other formatting methods here.
        return format.format(Long.valueOf(aTimeEpoch));
    }
    
    /**
     * Форматирует дату и время.
     */
    public static final String getNewsFirstItemFormatDate(long aCreatingAtTime) {
        // Uses the device locale and builds a new formatter on each call; the argument is in
        // seconds.
        return new SimpleDateFormat("d.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(aCreatingAtTime * 1000));
    }
    
    /**
     * Возвращает часы, в которые нужно доставить бесшумный пуш.
     */
    public static final GregorianCalendar getTimeSilentPush(long pStartTime, int silentDefTime) {
        // A zero start time sets the calendar to the epoch, with the hour taken from silentDefTime
        // and the minute set to 0. Otherwise pStartTime is used as milliseconds.
        GregorianCalendar calendar = new GregorianCalendar();
        Date date = new Date(0L);
        if (pStartTime == 0L) {
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, silentDefTime);
            calendar.set(Calendar.MINUTE, 0);
            return calendar;
        }
        date.setTime(pStartTime);
        calendar.setTime(date);
        return calendar;
    }
    
    /**
     * Возвращает строку в формате HH:mm (Часы:Минуты), выставленное время доставки push.
     */
    public static final String getPushTime(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        // Zero-pads each part, so hour 9 and minute 5 give 09:05.
        return pad(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + pad(calendar.get(Calendar.MINUTE));
    }
    
    /**
     * Возвращает строку в формате Hour (час), выставленное время доставки push.
     */
    public static final String getPushHours(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return "" + pad(calendar.get(Calendar.HOUR_OF_DAY));
    }
    
    private static final String pad(int value) {
        if (value >= 10) {
            return String.valueOf(value);
        }
        return "0" + value;
    }
    
    /**
     * Возвращает локализованный шаблон даты и времени.
     *
     * @param localeContext Локаль, для которой подбирается шаблон.
     */
    public static final String getDateFormat(Locale localeContext) {
        // Lets the platform reorder and adapt the day, month, year, hour and minute fields for the
        // locale.
        return DateFormat.getBestDateTimePattern(localeContext, "d.MM.yyyy HH:mm");
    }
    
    /**
     * Устанавливаем поток в sleep()
     */
    public static final void sleepEstimateTime(long pTime, long startTime) {
        long currentTimeMillis = System.currentTimeMillis();
        // Sleeps until startTime + pTime. If that moment has passed, it returns at once. An
        // interrupt is printed, and the interrupt flag is set again.
        long endTime = pTime + startTime;
        if (endTime > currentTimeMillis) {
            try {
                Thread.sleep(endTime - currentTimeMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }
    
    private static final String getStrFromNum(int str) {
        if (str < 10) {
            return "0" + str;
        }
        return "" + str;
    }
    
    /**
     * Возвращает дату в формате, тождественном If-Modified-Since при обновлении.
     */
    public static final synchronized String getIfModifiedSinceDateFormat(String pFormatDateApi) {
        // Empty input or an unparsable number returns null instead of a header value; the argument
        // must not be null.
        if (pFormatDateApi.length() == 0) {
            return null;
        }
        long javaTimeFromDateApi = getJavaTimeFromDateApi(pFormatDateApi);
        if (javaTimeFromDateApi == -1L) {
            return null;
        }
        // The header uses English day and month names in GMT, hence the fixed locale and UTC zone;
        // a new formatter is built on each call.
        java.text.DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(javaTimeFromDateApi));
    }
    
    /**
     * Переводит время в секундах (с возможной дробной частью) в миллисекунды;
     * при наличии дробной части добавляется одна секунда. При ошибке возвращает -1.
     */
    private static final long getJavaTimeFromDateApi(String dateApi) {
        // For example, 12.5 parses 12, gives 12000 ms and adds one second for the fraction, giving
        // 13000; 12 gives 12000; and a non-numeric integer part gives -1.
        int dotIndex = dateApi.indexOf(".");
        boolean hasFraction;
        if (dotIndex == -1) {
            dotIndex = dateApi.length();
            hasFraction = false;
        } else {
            hasFraction = true;
        }
        String seconds = dateApi.substring(0, dotIndex);
        try {
            long parsed = Long.parseLong(seconds, 10);
            long millisInSecond = 1000;
            long millis = parsed * millisInSecond;
            return hasFraction ? millis + millisInSecond : millis;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1L;
        }
    }
    
    /**
     * Форматирует дату в виде dd.MM.yyyy HH:mm.
     */
    public static final String formatDate(Date dFormat) {
        // Date's getters work in the default time zone; the month is zero-based and the year
        // counts from 1900, hence the +1 and +1900.
        return getStrFromNum(dFormat.getDate()) + "." + getStrFromNum(dFormat.getMonth() + 1) + "."
                + (dFormat.getYear() + 1900) + " " + getStrFromNum(dFormat.getHours()) + ":"
                + getStrFromNum(dFormat.getMinutes());
    }
    
    /**
     * Получаем дату из строки с временем в секундах; дробная часть отбрасывается.
     */
    public static final Date getDate(String timestamp) {
        if (timestamp == null) {
            return null;
        }
        // Splits on a literal dot and keeps the integer part, so 12.9 becomes 12000 ms; a
        // non-numeric integer part makes Long.valueOf throw NumberFormatException.
        Long seconds = Long.valueOf(new Regex("\\.").split(timestamp, 0).toArray(new String[0])[0]);
        return new Date(seconds.longValue() * 1000L);
    }
    
    private static final long startOfDay(long time) {
        // Finds midnight of the day containing time in the default zone; only getNewsItemDateTime
        // calls it.
        if (startOfDayCalendar == null) {
            startOfDayCalendar = Calendar.getInstance();
        }
        startOfDayCalendar.setTimeInMillis(time);
        startOfDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startOfDayCalendar.set(Calendar.MINUTE, 0);
        startOfDayCalendar.set(Calendar.SECOND, 0);
        return startOfDayCalendar.getTimeInMillis();
    }
    
    /**
     * Устанавливаем время на начало дня
     */
    public static final long atStartOfDay(long time) {
        // Uses a fresh Calendar on each call, so unlike startOfDay it touches no shared static
        // state.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }
    
    /**
     * Устанавливаем время на начало дня
     */
    public static final Date atStartOfDay(Date time) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(time);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTime();
    }
    
    /**
     * Устанавливаем время на конец дня
     */
    public static final Date atEndOfDay(Date time) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(time);
        // Gives the last millisecond of the same day, 23:59:59.999, so that together with
        // atStartOfDay(Date) it bounds a whole day.
        instance.set(Calendar.HOUR_OF_DAY, 23);
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        instance.set(Calendar.MILLISECOND, 999);
        return instance.getTime();
    }
}
