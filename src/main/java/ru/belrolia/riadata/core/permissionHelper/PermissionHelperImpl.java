/*
 * Requests one Android runtime permission at a time and reports the outcome to a callback from the
 * caller. registerCallbackIfNeeded runs first and registers an activity-result launcher whose
 * answer flows into onPermissionsGrantedResult. callWithPermissionCheck then either answers at
 * once when the permission is already held, or stores the callback and request code and launches
 * the system request. The stored callback and code are shared state, so only one request can be
 * pending; a second call replaces the first one's callback.
 */
package ru.belrolia.riadata.core.permissionHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import kotlin.jvm.functions.Function1;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import ru.belrolia.riadata.core.di.internal.PermissionHelper;

public final class PermissionHelperImpl extends PermissionHelper {
    /**
     * Set when a request is launched and cleared once its result arrives, so it fires at most once
     * per launch.
     */
    private Function1 isPermissionaGranted;
    private ActivityResultLauncher<String> callbackForActivityResult;
    /**
     * Stays NONE until a request is launched; a granted result that arrives while it is still NONE
     * throws.
     */
    private PermissionRequestCode requestCode = PermissionRequestCode.NONE;

    private void onPermissionsGrantedResult(boolean permissionGranted) {
        // The caller is told the result before the code is checked, so it still gets its answer
        // when the switch below throws.
        Function1 callBack = isPermissionaGranted;
        if (callBack != null) {
            callBack.invoke(permissionGranted);
        }
        // Cleared so that a later result cannot notify the previous caller again.
        isPermissionaGranted = null;
        if (permissionGranted) {
            switch (requestCode) {
                case CAMERA_PERMISSION_CODE:
                case ACCESS_FINE_LOCATION_CODE:
                case WRITE_EXTERNAL_PERMISSION_CODE:
                case POST_NOTIFICATIONS: {
                    Objects.toString(requestCode);
                    break;
                }
                // NONE here means a result came back although no request had been launched through
                // callWithPermissionCheck.
                case NONE: throw new RuntimeException("PermissionRequestCode not defined");
                default: throw new NoWhenBranchMatchedException();
            }
        } else {
            Objects.toString(requestCode);
        }
    }

    @Override
    public void callWithPermissionCheck(AppCompatActivity activity,
                                        PermissionRequestCode requestCode,
                                        Function1 isPermissionaGranted) {
        // hasPermission throws for NONE, so callers must pass a real permission code.
        if(PermissionUtilsKt.hasPermission(activity, requestCode)) {
            isPermissionaGranted.invoke(true);
        } else {
            this.isPermissionaGranted = isPermissionaGranted;
            if(callbackForActivityResult != null) {
                this.requestCode = requestCode;
                callbackForActivityResult.launch(PermissionUtilsKt.getPermissionByCode(requestCode));
            } else {
                // When registerCallbackIfNeeded registered no launcher, no system dialog can be
                // shown and the caller gets false at once.
                isPermissionaGranted.invoke(false);
            }
        }
    }

    @Override
    public void launchPermissionSettings(Activity activity) {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI makes the settings screen open this app's own details page.
        settingsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(settingsIntent);
    }

    @Override
    public void registerCallbackIfNeeded(AppCompatActivity activity,
                                         PermissionRequestCode requestCode) {
        // AndroidX requires this registration before the activity is started, so call it early,
        // for example in onCreate; when a rationale should be shown, nothing is registered.
        if(!shouldShowRequestPermissionRationale(activity, requestCode)) {
            this.callbackForActivityResult = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                resultCode -> this.onPermissionsGrantedResult(Boolean.TRUE.equals(resultCode))
            );
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(Activity activity,
                                                        PermissionRequestCode requestCode) {
        // When the permission is already held, no rationale is needed, so false is returned
        // without asking the system.
        boolean hasPermission = PermissionUtilsKt.hasPermission(activity, requestCode);
        if(!hasPermission) {
            boolean result = ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                PermissionUtilsKt.getPermissionByCode(requestCode)
            );
            Objects.toString(requestCode);
            return result;
        }
        Objects.toString(requestCode);
        return false;
    }
}
