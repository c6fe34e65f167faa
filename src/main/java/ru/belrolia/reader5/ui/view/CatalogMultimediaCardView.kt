/*
 * Builds a vertical card in code: a full-width image above a name label, filled through setters.
 * The click listener and the feed id tag are stored on the card itself, so a listener can read the
 * id back from the clicked view.
 */
package ru.belrolia.reader5.ui.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ThemeResolver
import com.dordeza.sputnik.R
import com.nostra13.universalimageloader.core.ImageLoader

/** A multimedia feed's card in the catalog: its image and its name; the card carries the feed id. */
class CatalogMultimediaCardView(context: Context) : LinearLayout(context) {
    private val imageView = ImageView(context)
    private val nameView = TextView(context)

    init {
        orientation = VERTICAL
        // Keeps the image's aspect ratio when it is scaled to the card's width.
        imageView.adjustViewBounds = true
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        nameView.setTextColor(ThemeResolver.resolveColor(context, R.color.label_primary))
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * key is the tag key the feed id is stored under; a null id stores null under that key.
     */
    fun setTagFeedId(key: Int, feedId: String?) {
        setTag(key, feedId)
    }

    fun setClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }

    fun setTypeIcon(feedId: String?) {
        // Only the "video" feed gets a play icon before its name. 0 sets no icon, so rebinding the
        // card to another feed removes it.
        nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (feedId == "video") R.drawable.radio_play else 0, 0, 0, 0
        )
    }

    fun setName(name: String?) {
        nameView.text = name
    }

    fun setImage(url: String?) {
        // An empty or missing URL hides the image. While the ImageLoader is not initialised, the
        // view is left as it was.
        if (url.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else if (ImageLoader.getInstance().isInited) {
            imageView.visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(url, imageView)
        }
    }
}
