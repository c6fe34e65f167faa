/*
 * Identifies which runtime permission a request concerns; NONE means no request is set. getEntries
 * returns every constant as a list.
 */
package ru.belrolia.riadata.core.permissionHelper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionRequestCode {
    NONE,
    POST_NOTIFICATIONS,
    ACCESS_FINE_LOCATION_CODE,
    CAMERA_PERMISSION_CODE,
    WRITE_EXTERNAL_PERMISSION_CODE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
