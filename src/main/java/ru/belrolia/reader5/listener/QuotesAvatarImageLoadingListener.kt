/*
 * Keeps a fixed placeholder drawable on an avatar ImageView while the image loader fetches the
 * avatar and after a failed fetch; a finished load leaves the view to the loader.
 */
package ru.belrolia.reader5.listener

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/** A quote author's avatar: the placeholder shows until the image loads, and stays when it fails. */
class QuotesAvatarImageLoadingListener(private val placeholder: Int) : SimpleImageLoadingListener() {

    /**
     * Shows the given drawable resource. Both overrides pass the placeholder from the constructor.
     */
    fun setupPlaceholder(view: ImageView, placeholder: Int) {
        view.setImageResource(placeholder)
    }

    /**
     * Targets that are not ImageViews are ignored.
     */
    override fun onLoadingStarted(imageUri: String?, view: View?) {
        (view as? ImageView)?.let { setupPlaceholder(it, placeholder) }
    }

    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
        (view as? ImageView)?.let { setupPlaceholder(it, placeholder) }
    }

    /**
     * Left empty, so the placeholder is not set again after a successful load.
     */
    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
    }
}
