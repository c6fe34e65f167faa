/*
 * Restyles an AlertDialog's title, message, and positive and negative buttons with the app's
 * typefaces, colours and scaled text styles. Call it after the dialog is shown, because
 * AlertDialog's views and buttons exist only from then on and getButton returns null before that.
 */
package ru.belrolia.reader5.settings

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.R
import ru.belrolia.reader5.ui.utils.ResUtilKt.getColorFixed
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import com.SputnikTypefaces.semiBold as medium
import com.SputnikTypefaces.regular

fun AlertDialog.setTypefaceInDialog() {
    // The title id comes from the appcompat resources and the message id from the platform; either
    // view is skipped when it is absent.
    val alertTitle = findViewById<TextView>(R.id.alertTitle)
    alertTitle?.apply {
        typeface = medium()
        setTextColor(getColorFixed(context, ru.belrolia.reader.R.color.label_primary))
        applyScaledFont(ru.belrolia.reader.R.style.header_4)
    }
    val alertMessage = findViewById<TextView>(android.R.id.message)
    alertMessage?.apply {
        typeface = regular()
        setTextColor(getColorFixed(context, ru.belrolia.reader.R.color.label_primary))
        applyScaledFont(ru.belrolia.reader.R.style.body)
    }

    val okButton = getButton(AlertDialog.BUTTON_POSITIVE)
    okButton.apply {
        // Turning off all-caps keeps the button labels in the case they were given.
        isAllCaps = false
        typeface = regular()
        setTextColor(getColorFixed(context, ru.belrolia.reader.R.color.tint_primary))
        applyScaledFont(ru.belrolia.reader.R.style.body)
    }
    val cancelButton = getButton(AlertDialog.BUTTON_NEGATIVE)
    cancelButton.apply {
        isAllCaps = false
        typeface = regular()
        setTextColor(getColorFixed(context, ru.belrolia.reader.R.color.tint_primary))
        applyScaledFont(ru.belrolia.reader.R.style.body)
    }
}
