/*
 * Maps each request code to its Android manifest permission string and checks through
 * ContextCompat whether the app holds it. hasPermission and hasNotificationPermission both go
 * through getPermissionByCode, so any code it rejects makes them throw too.
 */
package ru.belrolia.riadata.core.permissionHelper;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class PermissionUtilsKt {
    private static final String ACCESS_FINE_LOCATION =
        "android.permission.ACCESS_FINE_LOCATION";
    private static final String CAMERA_PERMISSION =
        "android.permission.CAMERA";
    private static final String POST_NOTIFICATIONS =
        "android.permission.POST_NOTIFICATIONS";
    private static final String WRITE_EXTERNAL_PERMISSION =
        "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * NONE, and any constant without a case here, falls to default and throws a RuntimeException
     * instead of returning null.
     */
    public static final String getPermissionByCode(PermissionRequestCode requestCode) {
        switch (requestCode) {
            default:  throw new RuntimeException("PermissionRequestCode not defined");

            case POST_NOTIFICATIONS: {
                return POST_NOTIFICATIONS;
            }
            case CAMERA_PERMISSION_CODE: {
                return CAMERA_PERMISSION;
            }
            case ACCESS_FINE_LOCATION_CODE: {
                return ACCESS_FINE_LOCATION;
            }
            case WRITE_EXTERNAL_PERMISSION_CODE: {
                return WRITE_EXTERNAL_PERMISSION;
            }
        }
    }

    public static final boolean hasPermission(Context context,
                                              PermissionRequestCode requestCode) {
        // Only PERMISSION_GRANTED counts; any other answer, such as PERMISSION_DENIED, gives
        // false.
        return ContextCompat.checkSelfPermission(context,
            getPermissionByCode(requestCode)) == PackageManager.PERMISSION_GRANTED;
    }

    public static final boolean hasNotificationPermission(Context context) {
        return hasPermission(context,
            PermissionRequestCode.POST_NOTIFICATIONS);
    }
}
