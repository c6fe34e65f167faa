/*
 * Contract for runtime permission handling, which activities reach through
 * PermissionHelperProvider; each call names the permission by its request code.
 */
package ru.belrolia.riadata.core.di.internal

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import ru.belrolia.riadata.core.permissionHelper.PermissionRequestCode

/** Asks for a runtime permission and reports whether it was granted. */
abstract class PermissionHelper {
    /**
     * The function receives true when the permission is granted and false otherwise.
     */
    abstract fun callWithPermissionCheck(activity: AppCompatActivity, requestCode: PermissionRequestCode, isPermissionaGranted: Function1<Boolean, Any?>)

    abstract fun launchPermissionSettings(activity: Activity)

    abstract fun registerCallbackIfNeeded(activity: AppCompatActivity, requestCode: PermissionRequestCode)

    abstract fun shouldShowRequestPermissionRationale(activity: Activity, requestCode: PermissionRequestCode): Boolean
}
