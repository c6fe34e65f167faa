/*
 * Pages through an article's lead media, or a quiz cover. setMedia replaces both the shown Media
 * list and the body item list, which media pages and the click handler receive, and then rebuilds
 * every page. instantiateItem takes one of two paths. Media of type 50 or 20, or media flagged for
 * hires, are built by ArticleMediaItemHolder from item_first_media. All other media become a
 * rounded image page whose URL is built from the media id at a 1.5 ratio and loaded through
 * ImageLoader. A quiz set by setMedia(Quiz, ...) makes every image page open that quiz when
 * tapped.
 */
package ru.belrolia.reader5.adapter

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import com.ChatDraftStore
import com.dordeza.sputnik.R
import com.DeviceLayoutHelper
import com.DisplayUtils
import com.MediaClickHandler
import com.ThemeResolver
import com.nostra13.universalimageloader.core.ImageLoader
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.reader4.data.article.Quiz
import ru.belrolia.reader5.holder.article.ArticleMediaItemHolder
import ru.belrolia.reader5.listener.imageloader.ExternalImageLoadingListener
import ru.belrolia.reader5.ui.utils.ResUtilKt
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.shared.obsolete.CornerType

class FirstItemEnclosurePagerAdapter(context: Context, list: ArrayList<Media>?) : PagerAdapter() {

    private val mDatas = ArrayList<Media>()
    private val inflater: LayoutInflater
    private var imageWidth = 0
    private var imageHeight = 0

    /**
     * The image size starts at 320 dp square; image pages recompute it before building a URL.
     */
    init {
        inflater = LayoutInflater.from(context)
        imageWidth = DeviceLayoutHelper.dpToPx(320)

        if (DeviceLayoutHelper.getOrientation(DisplayUtils.getRotation(context)) == Configuration.ORIENTATION_LANDSCAPE) {
            imageHeight = imageWidth
        } else {
            imageHeight = imageWidth
        }

        if (list != null)
            mDatas.addAll(list)
    }

    /**
     * Body items passed to ArticleMediaItemHolder and to MediaClickHandler along with the tapped
     * media; this stays empty until setMedia is called.
     */
    private val mFullData = ArrayList<IBodyItem>()

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mDatas.size
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * When non-null, taps on image pages open this quiz instead of the media viewer.
     */
    internal var quiz: Quiz? = null

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val media = mDatas[position]
        val itemView: View

        val mediaType = media.type
        // These pages return straight after binding, without the click listener or transition name
        // that image pages get.
        if (mediaType == 50 || mediaType == 20 || media.isUseHires) {
            itemView = inflater.inflate(R.layout.item_first_media, view, false)
            val mediaHolder = ArticleMediaItemHolder(itemView, source = null)
            mediaHolder.onBind(media, mFullData)
            val finalView = mediaHolder.itemView
            view.addView(finalView, 0)
            return finalView
        } else {
            itemView = inflater.inflate(R.layout.first_item_page_image, view, false)
            val externalImageView = itemView.findViewById(R.id.item_first_news_enclosure_image_view) as RoundedImageView
            try {

                var url: String? = null

                // With no media id the URL stays null and no image request is built. Otherwise the
                // height follows the 1.5 ratio: if 320 dp is 960 px, the height is 640 px. These
                // fields are shared across pages, so they hold the size of the last page built.
                if (!TextUtils.isEmpty(media.id)) {
                    externalImageView.setRatio(1.5)
                    imageWidth = DeviceLayoutHelper.dpToPx(320)
                    imageHeight = (imageWidth / 1.5).toInt()

                    url = ApiEngineHelper.getInstance().buildImageUrl(externalImageView.context,
                            media.issuer,
                            media.id!!,
                            imageHeight,
                            imageWidth, 10,
                            media.etag)
                }

                val options = ImageLoaderHelper.getInstance().getConfigInjectImage(false)

                // Show the failure image and point the loader at an unreachable address
                if (!ChatDraftStore.isAvailable()) {
                    url = "https://127.0.0.1"
                    externalImageView.setImageDrawable(options.getImageOnFail(externalImageView.getResources()))
                }

                // The listener uses top-rounded corners and receives the computed height and
                // width.
                val listener = ExternalImageLoadingListener(CornerType.TopRounded,
                        url, imageHeight, imageWidth, imageHeight)

                ImageLoader.getInstance().displayImage(url, externalImageView, options, listener)
            } catch (ignored: Resources.NotFoundException) {

                // A missing resource during setup leaves a plain background in the other_message
                // color instead of an image.
                externalImageView.setBackgroundColor(ThemeResolver.resolveColor(externalImageView.context, R.color.other_message))

            }

            view.addView(itemView, 0)

            itemView.isClickable = true

            // Each image gets a transition name from its position, such as "0_image" for the first
            // page, so a shared-element transition can find it.
            ViewCompat.setTransitionName(externalImageView, "" + position + "_image")
            // Without a quiz, only media of type 10 react to a tap; other types are clickable but
            // do nothing.
            itemView.setOnClickListener {
                if(quiz != null){
                    ResUtilKt.startQuizActivity(quiz!!, null)
                }else {
                    if (media.type == 10) {
                        MediaClickHandler.onMediaClick(externalImageView, mDatas[position], mFullData)
                    }
                }

            }

            return itemView
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {

    }

    override fun saveState(): Parcelable? {
        return null
    }

    /**
     * If the quiz has no cover, the page list stays as it was. The quiz is still stored, though,
     * so taps on the existing image pages will open it.
     */
    fun setMedia(pData: Quiz, pFullData: ArrayList<IBodyItem>) {
        quiz = pData
        val listMedia = java.util.ArrayList<Media>()
        val cover = pData.cover
        if(cover!=null) {
            listMedia.add(cover)
            setMedia(listMedia, pFullData)
        }
    }

    /**
     * Both lists are copied in, so later changes to the caller's lists do not reach the pager
     * until setMedia is called again.
     */
    fun setMedia(pData: ArrayList<Media>, pFullData: ArrayList<IBodyItem>) {
        mDatas.clear()
        mDatas.addAll(pData)
        mFullData.clear()
        mFullData.addAll(pFullData)
        notifyDataSetChanged()
    }
}
