/*
 * Relays image loader progress to a RelapItemHolder's image view. The placeholder is shown at
 * start and the bitmap on completion. Failure and cancellation change nothing. Each view update is
 * launched on the main dispatcher, so the view is only touched on the main thread.
 */
package ru.belrolia.reader5.holder.article

import android.graphics.Bitmap
import android.view.View
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RelapItemImageListener(private val holder: RelapItemHolder) : ImageLoadingListener {

    override fun onLoadingStarted(s: String?, view: View?) {
        CoroutineScope(Dispatchers.Main).launch {
            holder.imageView.setImageDrawable(holder.placeholder)
        }
    }

    override fun onLoadingFailed(s: String?, view: View?, reason: FailReason?) {}

    /**
     * A null bitmap is passed on unchanged and clears the image view.
     */
    override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {
        CoroutineScope(Dispatchers.Main).launch {
            holder.imageView.setImageBitmap(bitmap)
        }
    }

    override fun onLoadingCancelled(s: String?, view: View?) {}
}
