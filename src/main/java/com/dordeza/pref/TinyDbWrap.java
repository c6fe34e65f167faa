/*
 * Wraps a TinyDB store with an in-memory read-through cache kept in the UserDataStorage map, so a
 * key is read from TinyDB at most once until it is removed or cleared. init must run before any
 * getter or setter. Every get and put holds mLock and updates cache and store together, so the two
 * stay in step. On top of this sit throttles for handshake and native-ad queries based on stored
 * timestamps, silent-push hours, notification switches and a counter before ads.
 */
package com.dordeza.pref;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TinyDbWrap {

    /**
     * Null until init runs, so every accessor throws NullPointerException before that.
     */
    private TinyDB mTinyDB;
    private StringBuilder mStrBld;
    /**
     * Guards every cache and store access so that concurrent reads and writes of a key see one
     * consistent value.
     */
    private final Object mLock = new Object();

    private TinyDbWrap() {
    }

    /**
     * Repeated calls keep the first TinyDB and builder, since each field is assigned only while
     * null.
     */
    public void init(Context appContext) {

        synchronized (mLock) {
            if (mStrBld == null) {
                mStrBld = new StringBuilder();
            }
        }

        if (mTinyDB == null) {
            mTinyDB = new TinyDB(appContext);
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static final TinyDbWrap INSTANCE = new TinyDbWrap();
    }

    public static TinyDbWrap getInstance() {
        return TinyDbWrap.InstanceHolder.INSTANCE;
    }

    /**
     * On a cache hit the cached value is returned. On a miss, whatever TinyDB returns for the
     * given default is cached. So if getInt(k, 5) first yields 5, a later getInt(k, 9) still gives
     * 5 until a put, remove or clear.
     */
    public int getInt(String key, int defaultValue) {
        int lResult;

        synchronized (mLock) {
            if (UserDataStorage.getInstance().getMap().containsKey(key)) {
                // A key cached with another type, such as a Long from putLong, makes this cast
                // throw ClassCastException.
                lResult = (Integer) UserDataStorage.getInstance().getMap().get(key);
            } else {
                lResult = mTinyDB.getInt(key, defaultValue);
                UserDataStorage.getInstance().getMap().put(key, lResult);
            }
        }

        return lResult;
    }

    /**
     * Cache and store change under one lock, so no reader sees the old cached value once the put
     * returns.
     */
    public void putInt(String key, int value) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().put(key, value);
            mTinyDB.putInt(key, value);
        }
    }

    public long getLong(String key, long defaultValue) {
        long lResult;

        synchronized (mLock) {
            if (UserDataStorage.getInstance().getMap().containsKey(key)) {
                lResult = (Long) UserDataStorage.getInstance().getMap().get(key);
            } else {
                lResult = mTinyDB.getLong(key, defaultValue);
                UserDataStorage.getInstance().getMap().put(key, lResult);
            }
        }

        return lResult;
    }

    public void putLong(String key, long value) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().put(key, value);
            mTinyDB.putLong(key, value);
        }
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        String lResult;

        synchronized (mLock) {
            // A null default becomes "". The null check below also keeps a null from TinyDB out of
            // the cache, so null comes back only after putString(key, null).
            if (defaultValue == null) { defaultValue = ""; }

            if (UserDataStorage.getInstance().getMap().containsKey(key)) {
                lResult = (String) UserDataStorage.getInstance().getMap().get(key);
            } else {
                lResult = mTinyDB.getString(key, defaultValue);
                if (lResult == null) { lResult = defaultValue; }
                UserDataStorage.getInstance().getMap().put(key, lResult);
            }
        }

        return lResult;
    }

    public void putString(String key, String value) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().put(key, value);
            mTinyDB.putString(key, value);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        boolean lResult;

        synchronized (mLock) {
            if (UserDataStorage.getInstance().getMap().containsKey(key)) {
                lResult = (Boolean) UserDataStorage.getInstance().getMap().get(key);
            } else {
                lResult = mTinyDB.getBoolean(key, defaultValue);
                UserDataStorage.getInstance().getMap().put(key, lResult);
            }
        }

        return lResult;
    }

    public void putBoolean(String key, boolean value) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().put(key, value);
            mTinyDB.putBoolean(key, value);
        }
    }

    /**
     * Returns TinyDB's commit result; the cache holds the new value even when that result is
     * false.
     */
    public boolean putBooleanCommit(String key, boolean value) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().put(key, value);
            return mTinyDB.putBooleanCommit(key, value);
        }
    }

    public boolean putLongCommit(String key, long value) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().put(key, value);
            return mTinyDB.putLongCommit(key, value);
        }
    }

    /**
     * The returned list is the cached object itself, so changes to it show in later reads but
     * reach TinyDB only through putListLong.
     */
    public ArrayList<Long> getListLong(String key) {
        ArrayList<Long> lResult = null;

        synchronized (mLock) {
            if (UserDataStorage.getInstance().getMap().containsKey(key)) {
                lResult = (ArrayList<Long>) UserDataStorage.getInstance().getMap().get(key);
            } else {
                lResult = mTinyDB.getListLong(key);
                UserDataStorage.getInstance().getMap().put(key, lResult);
            }
        }

        return lResult;
    }

    /**
     * The caller's list is cached as is, so changes made to it later also appear in reads.
     */
    public void putListLong(String key, ArrayList<Long> intList) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().put(key, intList);
            mTinyDB.putListLong(key, intList);
        }
    }

    public ArrayList<String> getListString(String key) {
        ArrayList<String> lResult = null;

        synchronized (mLock) {
            if (UserDataStorage.getInstance().getMap().containsKey(key)) {
                lResult = (ArrayList<String>) UserDataStorage.getInstance().getMap().get(key);
            } else {
                lResult = mTinyDB.getListString(key);
                UserDataStorage.getInstance().getMap().put(key, lResult);
            }
        }

        return lResult;
    }

    public void putListString(String key, ArrayList<String> stringList) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().put(key, stringList);
            mTinyDB.putListString(key, stringList);
        }
    }

    /**
     * Drops the key from both places, so the next get goes back to TinyDB.
     */
    public void remove(String key) {
        synchronized (mLock) {
            UserDataStorage.getInstance().getMap().remove(key);
            mTinyDB.remove(key);
        }
    }

    /**
     * Empties the whole shared cache, not only the keys this class defines.
     */
    public void clear() {
        synchronized (mLock) {
            UserDataStorage.getInstance().clear();
            mTinyDB.clear();
        }
    }

    public boolean clearCommit() {
        synchronized (mLock) {
            UserDataStorage.getInstance().clear();
            return mTinyDB.clearCommit();
        }
    }
    //--------------------------------------------
    //-------- BELOW: handshake related logic --------
    //--------------------------------------------

    public void putIfModifiedSinceDateHandshake(@Nullable String pDatetime) {
        putString(TinyDbConst.DATETIME_IF_MODIFIED_SINCE_HANDSHAKE, pDatetime);
    }

    /**
     * Passes null as default, which getString turns into "". A null result therefore needs an
     * earlier putIfModifiedSinceDateHandshake(null).
     */
    @Nullable
    public String getIfModifiedSinceDateHandshake() {
        return getString(TinyDbConst.DATETIME_IF_MODIFIED_SINCE_HANDSHAKE, null);
    }

    /**
     * Storing 0 makes isAllowedQueryHandshake true at once, since the current time minus 0 far
     * exceeds 60000.
     */
    public void clearTimeQueryHandshake() {
        putLong(TinyDbConst.LAST_TIME_HANDSHAKE_UPDATED, 0L);
    }

    public void updateTimeQueryHandshake() {
        putLong(TinyDbConst.LAST_TIME_HANDSHAKE_UPDATED, System.currentTimeMillis());
    }

    /**
     * Updated 45 s ago gives 45000 > 60000, so false; 61 s ago gives true, and exactly 60 s gives
     * false. A clock set back makes the difference negative, which also gives false.
     */
    public boolean isAllowedQueryHandshake() {
        long lastUpdate = getLong(TinyDbConst.LAST_TIME_HANDSHAKE_UPDATED, 0L);
        return (System.currentTimeMillis() - lastUpdate) > TinyDbConst.PERIOD_HANDSHAKE_UPDATED;
    }

    //--------------------------------------------
    //-------- BELOW: native banner logic --------
    //--------------------------------------------

    public void updateTimeQueryNativeBanner() {
        putLong(TinyDbConst.LAST_TIME_NATIVE_ADS_UPDATED, System.currentTimeMillis());
    }

    /**
     * Same test as the handshake with a 30000 ms gap: 31 s after the last update the query is
     * allowed.
     */
    public boolean isAllowedQueryNativeBanner() {
        long lastUpdate = getLong(TinyDbConst.LAST_TIME_NATIVE_ADS_UPDATED, 0L);
        return (System.currentTimeMillis() - lastUpdate) > TinyDbConst.PERIOD_NATIVE_ADS_UPDATED;
    }

    //--------------------------------------------
    //-------- BELOW: silent push logic --------
    //--------------------------------------------

    public GregorianCalendar getStartTimeSilentPush() {
        // A stored 0 means no time was set. The default is built from Date(0) in the default time
        // zone with the hour set to 22 and the minute to 0, so only those fields carry meaning; a
        // stored value is used as a full instant.
        long ltime = getLong(TinyDbConst.NOTIFICATION_SILENT_START_TIME, 0L);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        Date lDate = new Date(0L);
        if (ltime == 0L) {
            gregorianCalendar.setTime(lDate);
            gregorianCalendar.set(Calendar.HOUR_OF_DAY, TinyDbConst.DEFAULT_PUSH_SILENT_MODE_START);
            gregorianCalendar.set(Calendar.MINUTE, 0);
        } else {
            lDate.setTime(ltime);
            gregorianCalendar.setTime(lDate);
        }
        return gregorianCalendar;
    }

    public GregorianCalendar getStopTimeSilentPush() {
        // Same as the start time, with hour 8 as the default.
        long ltime = getLong(TinyDbConst.NOTIFICATION_SILENT_STOP_TIME, 0L);
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        Date lDate = new Date(0L);
        if (ltime == 0L) {
            gregorianCalendar.setTime(lDate);
            gregorianCalendar.set(Calendar.HOUR_OF_DAY, TinyDbConst.DEFAULT_PUSH_SILENT_MODE_STOP);
            gregorianCalendar.set(Calendar.MINUTE, 0);
        } else {
            lDate.setTime(ltime);
            gregorianCalendar.setTime(lDate);
        }
        return gregorianCalendar;
    }

    /**
     * The notification switches default to true when never stored.
     */
    public boolean isPushEnabled() {
        return getBoolean(TinyDbConst.NOTIFICATION_ENABLE, true);
    }

    public boolean isVibrationPushEnabled() {
        return getBoolean(TinyDbConst.NOTIFICATION_ENABLE_VIBRATION, true);
    }

    public boolean isSoundPushEnabled() {
        return getBoolean(TinyDbConst.NOTIFICATION_ENABLE_SOUND, true);
    }

    public void setStartTimeSilentPush(long pStartTime) {
        putLong(TinyDbConst.NOTIFICATION_SILENT_START_TIME, pStartTime);
    }

    public void setStopTimeSilentPush(long pStopTime) {
        putLong(TinyDbConst.NOTIFICATION_SILENT_STOP_TIME, pStopTime);
    }

    public void setPushEnabled(boolean pIsPushEnabled) {
        putBoolean(TinyDbConst.NOTIFICATION_ENABLE, pIsPushEnabled);
    }

    public void setVibrationPushEnabled(boolean pIsVibrationEnabled) {
        putBoolean(TinyDbConst.NOTIFICATION_ENABLE_VIBRATION, pIsVibrationEnabled);
    }

    public void setSoundPushEnabled(boolean pIsSoundEnabled) {
        putBoolean(TinyDbConst.NOTIFICATION_ENABLE_SOUND, pIsSoundEnabled);
    }

    //----------------------------------
    //-------- BELOW: counters logic --------
    //----------------------------------
    public int getAndIncreaseBeforeAdCounter() {
        int result = getInt(TinyDbConst.COUNTER_BEFORE_AD, 0);
        result++;
        putInt(TinyDbConst.COUNTER_BEFORE_AD, result);
        return result;
    }

    public void clearBeforeAdCounter() {
        putInt(TinyDbConst.COUNTER_BEFORE_AD, 0);
    }
}
