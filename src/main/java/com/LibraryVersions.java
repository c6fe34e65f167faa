/*
 * Reads the version strings of three bundled SDKs by reflection, keeps them in static fields, and
 * reports them both as a text summary and as Crashlytics custom keys along with the user id.
 * loadVersions has to run before areVersionsLoaded can return true or describeVersions can show
 * anything but N/A. Loading and the loaded check both lock on the class, while describeVersions
 * reads the fields without a lock.
 */
package com;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.common.MobileAds;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class LibraryVersions {
    /**
     * Each of the three fields stays null until loadVersions reads it, and is reset to null
     * whenever its reflective lookup throws.
     */
    public static String mobileAdsVersion;
    public static String metricaVersion;
    public static String oneSignalVersion;

    public static String describeVersions() {
        // An empty or null version prints as N/A, one name:value pair per line; for example, if
        // only metricaVersion is set, the mobileAds and oneSignal lines both read N/A.
        return "mobileAds:" + (TextUtils.isEmpty(mobileAdsVersion) ? "N/A" : mobileAdsVersion) + "\n" + "metrica:" + (TextUtils.isEmpty(metricaVersion) ? "N/A" : metricaVersion) + "\n" + "oneSignal:" + (TextUtils.isEmpty(oneSignalVersion) ? "N/A" : oneSignalVersion) + "\n";
    }

    public static synchronized boolean areVersionsLoaded() {
        boolean z;
        synchronized (LibraryVersions.class) {
            // This is true only when all three strings are non-empty, so one failed lookup keeps
            // it false until a later load succeeds.
            z = (!TextUtils.isEmpty(mobileAdsVersion) && !TextUtils.isEmpty(metricaVersion)) && !TextUtils.isEmpty(oneSignalVersion);
        }
        return z;
    }

    public static synchronized void loadVersions() {
        String sdkType;
        synchronized (LibraryVersions.class) {
            // Each SDK lookup sits in its own try block, so a failure nulls only that field and
            // the remaining lookups still run.
            try {
                Method declaredMethod = MobileAds.class.getDeclaredMethod("getLibraryVersion", new Class[0]);
                // setAccessible lets the call through even if the static getter is not public;
                // invoke with a null receiver then calls it as a static method.
                declaredMethod.setAccessible(true);
                mobileAdsVersion = (String) declaredMethod.invoke(null, new Object[0]);
            } catch (Exception e) {
                mobileAdsVersion = null;
            }
            try {
                Method declaredMethod2 = YandexMetrica.class.getDeclaredMethod("getLibraryVersion", new Class[0]);
                declaredMethod2.setAccessible(true);
                metricaVersion = (String) declaredMethod2.invoke(null, new Object[0]);
            } catch (Exception e2) {
                metricaVersion = null;
            }
            try {
                sdkType = OneSignal.sdkType;
                Field declaredField = OneSignal.class.getDeclaredField("VERSION");
                declaredField.setAccessible(true);
                oneSignalVersion = (String) declaredField.get(null);
            } catch (Exception e3) {
                oneSignalVersion = null;
            }
            // The keys are written after all three lookups, with N/A for missing versions, so
            // crash reports carry the same values that describeVersions prints.
            FirebaseCrashlytics.getInstance().setCustomKey("mobileAds", TextUtils.isEmpty(mobileAdsVersion) ? "N/A" : mobileAdsVersion);
            FirebaseCrashlytics.getInstance().setCustomKey("metrica", TextUtils.isEmpty(metricaVersion) ? "N/A" : metricaVersion);
            FirebaseCrashlytics.getInstance().setCustomKey("oneSignal", TextUtils.isEmpty(oneSignalVersion) ? "N/A" : oneSignalVersion);
            FirebaseCrashlytics.getInstance().setUserId(UserIdentity.getUserId());
        }
    }
}
