/*
 * Validators for names, passwords and emails, helpers that show or clear an error on a
 * TextInputLayout, and a check that treats a Media as radio when its title equals a string
 * resource.
 */
package ru.belrolia.reader5.settings

import android.text.TextUtils
import android.util.Patterns
import androidx.annotation.StringRes
import com.google.android.material.textfield.TextInputLayout
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.reader5.settings.account.getStringById

fun isValidName(target: CharSequence?): Boolean {
    return !TextUtils.isEmpty(target)
}

fun isPassValid(target: CharSequence?): Boolean {
    // Needs at least 7 characters. The !! runs only after the emptiness check has ruled out null.
    return !TextUtils.isEmpty(target) && target!!.length >= 7
}

fun isValidEmail(target: CharSequence?): Boolean {
    return if (TextUtils.isEmpty(target)) {
        false
    } else {
        Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }
}

fun TextInputLayout.showError(valid: Boolean, @StringRes errResId: Int) {
    if (!valid) {
        // The message comes from the application instance, not from the layout's own context.
        error = ReaderApp.getInstance().getString(errResId)
        isErrorEnabled = true
    } else {
        hideError()
    }
}

fun TextInputLayout.hideError() {
    isErrorEnabled = false
    error = ""
}

fun getRadioTitle(): String {
    return getStringById(R.string.text_value_radio_notification)
}

fun isRadioMedia(media: Media): Boolean {
    // The match is on the exact title text, so it depends on the string resolved for the current
    // locale.
    return media.title == getRadioTitle()
}
