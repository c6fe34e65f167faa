/*
 * Shows the APK install instructions view and finishes itself when a GdprAccepted event arrives on
 * the default EventBus.
 */
package ru.belrolia.reader5.activity

import android.os.Bundle
import de.greenrobot.event.EventBus
import ru.belrolia.reader4.event.settings.GdprAccepted
import ru.belrolia.reader5.ui.view.ContentApkDownloadInstructionSp21

/** The steps to install the app from its APK (ContentApkDownloadInstructionSp21); accepting them closes it. */
class Sp21ApkDownloadInstructionActivity : BaseBestActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ContentApkDownloadInstructionSp21(this))
        // Registered here and unregistered in onDestroy, so the bus stops holding the activity
        // once it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * greenrobot EventBus finds this handler by its onEventMainThread name and runs it on the main
     * thread, so the name must stay.
     */
    fun onEventMainThread(event: GdprAccepted) {
        finish()
    }
}
