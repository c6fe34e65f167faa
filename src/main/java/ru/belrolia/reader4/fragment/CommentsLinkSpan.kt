package ru.belrolia.reader4.fragment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

import androidx.core.content.ContextCompat
import com.CommentsFragment

import ru.belrolia.reader.R

/**
 * Only "signin" and "register" urls lead anywhere; any other url, or a null span, makes a click do
 * nothing.
 */
class CommentsLinkSpan(private val span: URLSpan?, private val fragment: CommentsFragment) : ClickableSpan() {

    /**
     * Вызов действий в зависимости от нажатой ссылки:
     * ссылка на вход в учетную запись (url signin) —> выход на экран входа,
     * ссылка на регистрацию нового аккаунта (url register) —> выход на экран регистрации
     */
    override fun onClick(widget: View) {
        span?.let {
            if (it.url == "signin") {
                fragment.openLoginSettings()
            } else if (it.url == "register") {
                fragment.openEmailSettings()
            }
        }
    }

    /**
     * The color is resolved from the login text view's context, so that view must be non-null
     * whenever the span is drawn.
     */
    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        // Link text color
        paint.color = ContextCompat.getColor(
            fragment.loginTextView.context,
            R.color.tint_primary
        )
        paint.isUnderlineText = false
    }
}
