/*
 * Applies a shared look to a Snackbar: outer margins, a custom background drawable and elevation.
 */
package ru.belrolia.reader5.settings

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.Snackbar
import ru.belrolia.reader.R
import ru.belrolia.reader5.ui.utils.ResUtilKt.getDrawableFixed

fun Snackbar.config(context: Context) {
    with(view) {
        layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Values are raw pixels, and the cast requires the snackbar's layout params to be
            // MarginLayoutParams.
            setMargins(12, 12, 12, 12)
        }
        background = getDrawableFixed(context, R.drawable.bg_snackbar)
        ViewCompat.setElevation(this, 6f)
    }
}
