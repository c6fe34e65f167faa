package ru.belrolia.riadata.core.di.external

import ru.belrolia.riadata.core.di.internal.PermissionHelper

/** An activity that holds a PermissionHelper. */
interface PermissionHelperProvider {
    fun permissionHelper(): PermissionHelper
}
