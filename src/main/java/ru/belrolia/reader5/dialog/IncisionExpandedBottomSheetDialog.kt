/*
 * bind() copies the incision's title and text from the event into two fields, and it must run
 * before the view is created. onViewCreated then puts the title and the html-rendered text into
 * the layout and makes links in the text tappable. The fields are not stored in the arguments, so
 * they hold only what bind() set on this instance.
 */
package ru.belrolia.reader5.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.BaseBottomSheetDialog
import com.dordeza.sputnik.R
import ru.belrolia.reader4.event.IncisionDataExpandEvent

/** An incision of the article opened in full: its title and its text. */
class IncisionExpandedBottomSheetDialog : BaseBottomSheetDialog() {
    private var title: String? = null
    private var text: String? = null

    fun bind(event: IncisionDataExpandEvent) {
        // A null incision leaves both fields null, and the sheet then shows an empty title and
        // empty text.
        title = event.incision?.title
        text = event.incision?.value
    }

    /**
     * The sheet peeks at half the screen height. For example, a 1920-pixel screen gives a
     * 960-pixel peek.
     */
    override fun getPeekHeight(): Int = resources.displayMetrics.heightPixels / 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_incision_expanded, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.incisionTitle).text = title
        val body = view.findViewById<TextView>(R.id.incisionText)
        // Null text renders as empty. trim() drops the leading and trailing whitespace that html
        // paragraphs add.
        body.text = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
        body.movementMethod = LinkMovementMethod.getInstance()
    }
}
