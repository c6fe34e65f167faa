/*
 * Answers the auto-update settings queries with fixed values: no saved APK info (null), the update
 * dialog never shown before, the install dialog never allowed and no consent. Every setter returns
 * without storing anything, so a set call never changes what a later get returns.
 */
package ru.belrolia.reader5.data.update;

import kotlin.jvm.internal.Intrinsics;

import ru.belrolia.riadata.core.di.external.AutoUpdateInfoProvider;
import ru.belrolia.riadata.core.update.SavedApkInfo;
import ru.belrolia.riadata.settings.di.internal.RiaCorePrefs;

public final class AutoUpdateInfoProviderImpl implements AutoUpdateInfoProvider {
    public static final int $stable = 8;
    private final RiaCorePrefs corePrefs;

    /**
     * Fails with NullPointerException on a null corePrefs, before the field is set.
     */
    public AutoUpdateInfoProviderImpl(RiaCorePrefs corePrefs) {
        Intrinsics.checkNotNullParameter(corePrefs, "corePrefs");
        this.corePrefs = corePrefs;
    }

    @Override
    public SavedApkInfo getLastSavedApkInfo() {
        return null;
    }

    @Override
    public void setLastSavedApkInfo(SavedApkInfo savedApkInfo) {
    }

    @Override
    public boolean isUpdateDialogShownBefore() {
        return false;
    }

    @Override
    public void setUpdateDialogShownBefore(boolean shown) {
    }

    @Override
    public boolean canShowInstallDlg() {
        return false;
    }

    @Override
    public void timeInstallApkDialog(long timestamp) {
    }

    @Override
    public boolean hasConsent() {
        return false;
    }

    @Override
    public void setConsent(boolean hasConsent) {
    }
}
