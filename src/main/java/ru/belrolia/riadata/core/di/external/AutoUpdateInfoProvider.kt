package ru.belrolia.riadata.core.di.external

import ru.belrolia.riadata.core.update.SavedApkInfo

/** What the app remembers about self-updates: the saved APK, the dialog shown, the reader's consent. */
interface AutoUpdateInfoProvider {
    fun getLastSavedApkInfo(): SavedApkInfo?
    fun setLastSavedApkInfo(savedApkInfo: SavedApkInfo?)
    fun isUpdateDialogShownBefore(): Boolean
    fun setUpdateDialogShownBefore(shown: Boolean)
    fun canShowInstallDlg(): Boolean
    fun timeInstallApkDialog(timestamp: Long)
    fun hasConsent(): Boolean
    fun setConsent(hasConsent: Boolean)
}
