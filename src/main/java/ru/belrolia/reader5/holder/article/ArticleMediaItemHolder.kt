package ru.belrolia.reader5.holder.article

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.BaseViewHolder
import com.ChatDraftStore
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import com.DurationFormatter
import com.LatestVideoOpenStore
import com.MediaClickListener
import com.ThemeResolver
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.nostra13.universalimageloader.core.ImageLoader

import java.util.ArrayList

import kotlinx.coroutines.launch

import ru.belrolia.fullscreenplayer.LatestVideoOpenUiState
import ru.belrolia.radioSp21.views.setVisible
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.reader4.data.article.body.BodyItem
import ru.belrolia.reader4.data.article.body.EpisodeBodyItem
import ru.belrolia.reader4.data.article.body.getMedia
import ru.belrolia.reader5.listener.imageloader.ExternalImageLoadingListener
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.shared.obsolete.CornerType

/**
 * isPhotoArticle decides whether the description or the title is preferred as the caption; source
 * is passed only to the click listener.
 */
class ArticleMediaItemHolder(
    itemView: View,
    private val isPhotoArticle: Boolean = false,
    source: String?,
) : BaseViewHolder(itemView) {

    /**
     * Keeps the state collector from being started more than once per holder; it is set inside the
     * launched coroutine and is never reset.
     */
    private var isObsereverLauched: Boolean = false

    /**
     * Media last bound, or null after binding a BodyItem without media; the progress collector
     * reads it at each emission, not the media it was started for.
     */
    private var mBoundMedia: Media? = null

    private val mediaButton: ImageView =
        itemView.findViewById(R.id.media_button_view_image)
    private val mediaButtonFrame: FrameLayout =
        itemView.findViewById(R.id.media_button_view_frame_layout)
    private val audioVideoInfoContainer: View = itemView.findViewById(R.id.audioVideoInfoContainer)
    private val description: TextView = itemView.findViewById(R.id.media_description_text_view)
    private val roundedImage: RoundedImageView = itemView.findViewById(R.id.media_image_view)
    private val audioVideoLength: TextView = itemView.findViewById(R.id.audioVideoLength)

    /**
     * May be null when the layout lacks these views; every use is null-checked, and a missing
     * progress view turns the progress feature off.
     */
    private var progressView: CircularProgressIndicator? =
        itemView.findViewById(R.id.media_button_progress_view)
    private var copyrightText: TextView? = itemView.findViewById(R.id.copyrightText)

    /**
     * A single listener serves both the button frame and the image; it is rebound to the current
     * media on each onBind.
     */
    private val mListener = MediaClickListener(source)

    private var imageViewShadow: RoundedImageView? = itemView.findViewById(R.id.imageViewShadow)
    /**
     * Cached play drawable plus the kind it was resolved for, so switching between a type 20 media
     * and a type 30 or 35 one resolves it again.
     */
    private var mPlayButtonDrawable: Drawable? = null
    private var mPlayButtonIsVideo: Boolean = false
    private var mPointerButtonDrawable: Drawable? = null

    init {
        mediaButtonFrame.isClickable = true
        mediaButtonFrame.setOnClickListener(mListener)
        roundedImage.isClickable = true
        roundedImage.setOnClickListener(mListener)
        // sSizeImage is shared by all holders and zero means not yet computed, so the dp-to-px
        // conversion runs only for the first holder created.
        if (sSizeImage == 0) {
            sSizeImage = DeviceLayoutHelper.dpToPx(320)
        }
        imageViewShadow?.setCornerRadius(
            ReaderApp.getInstance().resources.getDimensionPixelSize(R.dimen.corner_radius_img_best),
        )
    }

    /**
     * Only an AppCompatActivity context yields an owner; any other context returns null, and then
     * the progress collector is not started.
     */
    private fun getLifecycleOwnerFromContext(context: Context): LifecycleOwner? {
        return when (context) {
            is AppCompatActivity -> context
            else -> null
        }
    }

    /**
     * Only the first entry of medias is shown. With no usable first entry, the bound media is
     * cleared so the progress collector stops reacting, and the button is hidden.
     */
    fun onBind(pData: BodyItem, fullData: ArrayList<IBodyItem>) {
        val medias = pData.medias
        if (medias.isNullOrEmpty().not() && medias?.getOrNull(0) != null) {
            onBind(medias[0]!!, fullData)
            // Scaled fonts are applied only on this path, after the media is bound.
            setupScheme()
        } else {
            mBoundMedia = null
            setupMediaButton(null)
        }
    }

    override fun setupScheme() {
        copyrightText?.applyScaledFont(R.style.paragraph_4)
        audioVideoLength.applyScaledFont(R.style.MoreDetailBtnStyle)
        description.applyScaledFont(R.style.paragraph_1_r)
    }

    fun onBind(pData: EpisodeBodyItem, fullData: ArrayList<IBodyItem>) {
        onBind(pData.getMedia(), fullData)
    }

    fun onBind(pData: Media, fullData: ArrayList<IBodyItem>) {
        mBoundMedia = pData
        mListener.bind(roundedImage, pData, fullData)
        setCopyrightText(pData)

        // Photo articles caption with the description and fall back to the title; other articles
        // prefer the title. If both are null or empty the result is null and the caption view is
        // hidden.
        val description0 = if (isPhotoArticle) {
            if (pData.description.isNullOrEmpty().not()) pData.description else if (pData.title.isNullOrEmpty().not()) pData.title else null
        } else {
            if (pData.title.isNullOrEmpty().not()) pData.title else if (pData.description.isNullOrEmpty().not()) pData.description else null
        }

        var width: Int
        var height: Int
        var roundOverlapped = 0


        description.apply {
            if (description0.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = description0
            }
        }

        if (isObsereverLauched.not() && isProgressAllowed(pData)) {
            val context: Context = itemView.context
            val lifecycleOwner: LifecycleOwner? = getLifecycleOwnerFromContext(context)

            if (lifecycleOwner != null) {
                // The coroutine lives in the activity's lifecycleScope, so it outlives rebinding
                // of this holder and ends with the activity; repeatOnLifecycle restarts collection
                // each time the activity reaches STARTED and cancels it when the activity drops
                // below.
                lifecycleOwner.lifecycleScope.launch {
                    isObsereverLauched = true

                    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        LatestVideoOpenStore.instance.uiState.collect {
                            // Checked against the currently bound media, so after this holder is
                            // reused for a media of another type, PROCESSING and DONE are ignored.
                            if (isProgressAllowed(mBoundMedia)) {
                                when (it) {
                                    LatestVideoOpenUiState.PROCESSING -> showProgress()
                                    LatestVideoOpenUiState.DONE -> hideProgress()
                                }
                            }
                        }
                    }
                }
            }
        }

        // Types 20, 30 and 35 are playable media with a duration
        if (pData.type == 20 ||
            pData.type == 30 ||
            pData.type == 35
        ) {
            audioVideoInfoContainer.setVisible(true)
            // Example: duration 125 gives minutes 2 and seconds 5; duration 60 is not above 60, so
            // seconds stays 60. Both are zero only when the duration converts to 0, which hides
            // the label; otherwise the label text comes from DurationFormatter with the duration
            // times 1000.
            var minutes = 0
            var seconds = pData.duration.toInt()
            if (pData.duration > 60) {
                minutes = (pData.duration / 60).toInt()
                seconds = (pData.duration % 60).toInt()
            }
            if (minutes == 0 && seconds == 0) {
                audioVideoLength.visibility = View.GONE
                audioVideoLength.text = ""
            } else {
                audioVideoLength.visibility = View.VISIBLE
                audioVideoLength.text = DurationFormatter.format(pData.duration * 1000)
            }
        }

        setupMediaButton(pData)
        // Sizes are taken in this order: hires dimensions, then poster dimensions, each only if
        // both are non-zero. Failing both, a 3:2 box sSizeImage high is used; for example 840 px
        // high gives 1260 px wide, and roundOverlapped 10 is passed to the poster URL builder.
        if (pData.hiresWidth != 0 && pData.hiresHeight != 0) {
            width = pData.hiresWidth
            height = pData.hiresHeight
        } else {
            if (pData.posterWidth != 0 && pData.posterHeight != 0) {
                width = pData.posterWidth
                height = pData.posterHeight
            } else {
                height = sSizeImage
                width = (height / 2.0 * 3.0).toInt()
                roundOverlapped = 10
            }
        }

        // Index 0 is used as the width and index 1 as the height, so the ratio is width over
        // height and both image views keep the same aspect.
        val newDimensions = DeviceLayoutHelper.getScaledDimension(width, height, sSizeImage)
        val ratio = newDimensions[0].toDouble() / newDimensions[1].toDouble()
        roundedImage.setRatio(ratio)
        imageViewShadow?.setRatio(ratio)
        var url = pData.posterUrl
        // A URL is built only when posterUrl is empty and an id exists, from the scaled height and
        // width and roundOverlapped; otherwise url may stay null and no image is loaded.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(pData.id).not()) {
            url = ApiEngineHelper.getInstance().getPosterUrl(
                ctx,
                pData.issuer,
                pData.id!!,
                newDimensions[1],
                newDimensions[0],
                roundOverlapped,
                pData.etag,
            )
        }
        // Unless shouldSkipCache() is set, only images already in the disk cache are shown
        val skipCache = ChatDraftStore.shouldSkipCache()
        val isCacheAvailable: Boolean
        if (skipCache) {
            isCacheAvailable = false;
        } else {
            isCacheAvailable = ImageLoader.getInstance().diskCache[url]?.exists() ?: false
        }
        // With no url, or no cached copy while shouldSkipCache() is false, nothing is loaded and
        // the view is cleared.
        if (url != null && (skipCache || isCacheAvailable)) {
            val listener = ExternalImageLoadingListener(
                CornerType.NoneRounded,
                url, sSizeImage, newDimensions[0], newDimensions[1],
                imageViewShadow,
            )
            ImageLoader.getInstance().displayImage(
                url,
                roundedImage,
                ImageLoaderHelper.getInstance().getConfigInjectImage(height > width),
                listener,
            )
        } else {
            // Cancelling first keeps a pending load for a previously bound media from filling the
            // view that is being cleared.
            ImageLoader.getInstance().cancelDisplayTask(roundedImage)
            roundedImage.setImageDrawable(null)
        }
    }

    /**
     * True only for type 20 media, and only when the layout has a progress view.
     */
    private fun isProgressAllowed(media: Media?): Boolean {
        return when {
            progressView == null -> {
                false
            }

            media == null -> {
                false
            }

            else -> {
                media.type == 20
            }
        }
    }

    /**
     * A null media hides the button; types 20, 30 and 35 get the play drawable; hires or type 50
     * media get the open-button drawable; anything else hides it. Backgrounds are cleared on the
     * hiding paths so a reused holder shows no old icon.
     */
    private fun setupMediaButton(media: Media?) {
        if (media == null) {
            mediaButton.background = null
            mediaButton.visibility = View.GONE
        } else if (media.type == 20
            || media.type == 30
            || media.type == 35
        ) {
            // Playable media get a play button, video (type 20) its own one
            if (mPlayButtonDrawable == null || mPlayButtonIsVideo != (media.type == 20)) {
                mPlayButtonIsVideo = media.type == 20
                mPlayButtonDrawable = if (media.type == 20) {
                    ThemeResolver.resolveDrawable(ctx, R.drawable.article_type_video_white)
                } else {
                    ThemeResolver.resolveDrawable(ctx, R.drawable.ic_podcast_play)
                }
            }
            setButtonDrawable(mPlayButtonDrawable)
        } else if (media.isUseHires || media.type == 50) {
            // Resolved lazily once per holder and reused for every later bind.
            if (mPointerButtonDrawable == null) {
                mPointerButtonDrawable = ThemeResolver.resolveDrawable(
                    ctx, R.drawable.infographic_open_button,
                )
            }
            setButtonDrawable(mPointerButtonDrawable)
        } else {
            mediaButton.background = null
            mediaButton.visibility = View.GONE
        }
    }

    /**
     * A null drawable hides the button but leaves its previous background in place.
     */
    private fun setButtonDrawable(drawable: Drawable?) {
        if (drawable != null) {
            mediaButton.background = drawable
            mediaButton.visibility = View.VISIBLE
        } else {
            mediaButton.visibility = View.GONE
        }
    }

    private fun setCopyrightText(media: Media?) {
        val result = SpannableStringBuilder()
        if (media != null && !TextUtils.isEmpty(media.copyright)) {
            result.append("© ").append(media.copyright)
        }
        copyrightText?.text = result
    }

    /**
     * Swaps the media button for the spinner; does nothing if the layout has no progress view.
     */
    internal fun showProgress() {
        progressView?.let {
            it.visibility = View.VISIBLE
            it.show()
            mediaButton.visibility = View.GONE
        }

    }

    /**
     * Reverses showProgress, making the media button visible again.
     */
    internal fun hideProgress() {
        progressView?.let {
            it.visibility = View.GONE
            it.hide()
            mediaButton.visibility = View.VISIBLE
        }
    }

    companion object {
        private var sSizeImage = 0
    }
}
