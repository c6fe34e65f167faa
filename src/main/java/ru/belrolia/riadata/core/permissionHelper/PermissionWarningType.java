/*
 * Names the kinds of permission warning: none, audio-service notification or push notification.
 * getEntries lists them in declaration order.
 */
package ru.belrolia.riadata.core.permissionHelper;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionWarningType {
    None,
    AudioServiceNotification,
    PushNotification;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
