/*
 * Shows the preview image of an embedded YouTube video in an article body and opens the video when
 * the preview is tapped. One click listener is attached in init, and each bind only changes the
 * video id it holds. The poster loads only when ChatDraftStore allows image loading. close
 * detaches the listener, clears the images and drops mPreview, so onBind must not be called after
 * close because it dereferences mPreview with !!.
 */
package ru.belrolia.reader5.holder.article

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.BaseViewHolder
import com.ChatDraftStore
import com.dordeza.sputnik.R
import com.ClosableHolder
import com.nostra13.universalimageloader.core.ImageLoader
import ru.belrolia.reader4.data.article.body.ExternalYoutubeBodyItem
import ru.belrolia.reader5.listener.YoutubeOpenOnClickListener
import ru.belrolia.reader5.listener.imageloader.ExternalImageLoadingListener
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.shared.obsolete.CornerType

public class ArticleYoutubeItemHolder(itemView: View) : BaseViewHolder(itemView), ClosableHolder {
    /**
     * A single listener is shared by every bind of this holder; onBind only swaps its video id.
     */
    private val clListener = YoutubeOpenOnClickListener()
    private val mButton: ImageView
    /**
     * Nullable so that close can release the view.
     */
    private var mPreview: ImageView? = null
    private var mPostId: String? = null

    init {
        mPreview = itemView.findViewById(R.id.item_youtube_body_preview)
        mPreview!!.setOnClickListener(clListener)
        mButton = itemView.findViewById(R.id.item_youtube_body_media_button)
    }

    /**
     * Clears the click handler and any bitmap or drawable so the preview no longer holds an image.
     */
    override fun close() {
        mPreview?.let {
            it.isClickable = false
            it.setOnClickListener(null)
            it.destroyDrawingCache()
            it.setImageBitmap(null)
            it.setImageDrawable(null)
        }
        mPreview = null
    }

    fun onBind(pData: ExternalYoutubeBodyItem) {
        mPostId = pData.originalId
        // With a null or empty originalId nothing changes, so the listener keeps the previous
        // video id and the preview keeps the previous image.
        if (TextUtils.isEmpty(mPostId) == false) {
            clListener.setYoutubeVideoId(mPostId)

            //грузим предпоказ
            if (ChatDraftStore.isImageLoadAllowed()) {
                val posterUrl = pData.posterUrl
                // The listener receives the corner type, the poster URL and the poster dimensions
                // from the bound item.
                val imageListener = ExternalImageLoadingListener(
                    CornerType.NoneRounded,
                    posterUrl,
                    pData.posterHeight,
                    pData.posterWidth,
                    pData.posterHeight
                )
                // Loads into mPreview with rounding turned off in the display options.
                ImageLoader.getInstance().displayImage(posterUrl, mPreview!!,
                    ImageLoaderHelper.getInstance().configInjectImageRounded(false), imageListener)
            }
        }
    }

    /**
     * No fonts to scale in this holder.
     */
    override fun setupScheme() {

    }

    companion object {
        private val TAG = ArticleYoutubeItemHolder::class.java.simpleName
    }
}
