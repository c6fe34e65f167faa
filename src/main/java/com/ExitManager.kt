package com

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.widget.Toast
import com.dordeza.sputnik.R
import ru.AppState

/** Back on the main screen: the first press asks to press again, a second press within 2 s finishes the activity. */
class ExitManager(private var activity: Activity?) {
    private val handler = Handler(Looper.getMainLooper())
    private var waitingSecondPress = false
    private var toast: Toast? = null
    private val resetWaiting = Runnable { waitingSecondPress = false }

    fun handleKeyUp(event: KeyEvent): Boolean {
        val current = activity ?: return false
        if (waitingSecondPress) {
            handler.removeCallbacks(resetWaiting)
            toast?.cancel()
            // The splash screen below finishes on its next resume, so the app closes.
            AppState.isExit = true
            current.finish()
            return true
        }
        waitingSecondPress = true
        toast = Toast.makeText(current, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT)
        toast?.show()
        handler.postDelayed(resetWaiting, 2000)
        return true
    }

    fun release() {
        handler.removeCallbacks(resetWaiting)
        toast?.cancel()
        toast = null
        activity = null
    }
}
