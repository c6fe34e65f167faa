package ru.belrolia.utils

import android.content.Context
import android.content.Intent
import android.os.Process

/** Restarts the app: starts its launcher screen in a fresh task and ends this process. */
object RiaProcessPhoenix {
    @JvmStatic
    fun restart(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
