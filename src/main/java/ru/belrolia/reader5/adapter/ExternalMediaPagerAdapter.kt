/*
 * Pages through a fixed list of ExternalMedia images, copied from the constructor list. Before the
 * pager shows pages, setTwitterPager or setInstagramPager choose the corner style and setListener
 * sets the click handler. These settings are read only when a page is built, so pages already
 * built keep the old ones. instantiateItem inflates a rounded image page, picks the URL from the
 * media type and starts loading through the shared ImageLoader when image loading is enabled.
 * destroyItem removes that same view, which isViewFromObject matches by identity.
 */
package ru.belrolia.reader5.adapter

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import com.nostra13.universalimageloader.core.ImageLoader
import ru.belrolia.reader4.data.article.body.ExternalMedia
import ru.belrolia.reader5.listener.imageloader.ExternalImageLoadingListener
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper
import ru.belrolia.riadata.settings.di.modules.isLoadingImage
import ru.belrolia.shared.obsolete.CornerType

class ExternalMediaPagerAdapter
(context: Context, pData: ArrayList<ExternalMedia>) : PagerAdapter() {

    private val mData = ArrayList<ExternalMedia>()
    private val inflater: LayoutInflater

    private var mListener: View.OnClickListener? = null

    private var mIsInstagramPager: Boolean = false
    private var mIsTwitterPager: Boolean = false

    init {
        inflater = LayoutInflater.from(context)
        mData.addAll(pData)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mData.size
    }

    // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged.
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    // On phones each page takes half the pager width, so two images show side by side; tablets
    // show one page at a time.
    override fun getPageWidth(position: Int): Float {
        return if (DeviceLayoutHelper.isTablet()) 1f else 0.5f
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        val inflatedView = inflater.inflate(R.layout.item_external_media, view, false)
        val externalImageView = inflatedView.findViewById(R.id.item_external_media_enclosure_scaled_image_view) as RoundedImageView

        // On phones the image gets 6 dp on each side, which leaves a gap between the two visible
        // pages.
        if (!DeviceLayoutHelper.isTablet()) {
            val imageLayoutParams = externalImageView.layoutParams as RelativeLayout.LayoutParams

            imageLayoutParams.leftMargin = DeviceLayoutHelper.dpToPx(6)
            imageLayoutParams.rightMargin = imageLayoutParams.leftMargin

            externalImageView.layoutParams = imageLayoutParams
        }

        externalImageView.setRatio(1.5)

        if(mIsTwitterPager) {
            externalImageView.setRoundedCorners(12)
            externalImageView.setCornerRadius(inflatedView.resources.getDimensionPixelSize(R.dimen.corner_radius_img_best))
        }else if (mIsInstagramPager) {
            externalImageView.setRoundedCorners(0)
        }

        val media = mData[position]

        val isLoadingImage = isLoadingImage()

        val url: String?
        if (!mData.isEmpty()) {
            // Types 20 and 60 load posterUrl; every other type loads sourceUrl.
            url = when (media.type) {
                20, 60 -> media.posterUrl
                else -> media.sourceUrl
            }
        } else {
            url = null
        }
        // Height and width are read from the first media item for every page. The loader's
        // orientation choice (height > width) and the listener's size therefore follow item 0, not
        // the current item.
        val height = mData[0].height
        val width = mData[0].width
        var listener: ExternalImageLoadingListener? = null
        // Twitter pages load with no listener. Other pages pass the URL and the first item's
        // height to ExternalImageLoadingListener with rounded corners.
        if (!mIsTwitterPager) {
            listener = ExternalImageLoadingListener(CornerType.Rounded,
                    url, height, 1, 1)
        }
        if (isLoadingImage) {
            ImageLoader.getInstance().displayImage(url, externalImageView, ImageLoaderHelper.getInstance().getConfigInjectImage(height > width), listener)
        }

        // Index 0 puts the new page first among the container's children; the pager itself lays
        // the pages out by position.
        view.addView(inflatedView, 0)

        inflatedView.isClickable = true
        if (mListener != null) {
            inflatedView.setOnClickListener(mListener)
        }
        return inflatedView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {

    }

    // No page state is saved or restored, so after recreation every page is rebuilt from mData.
    override fun saveState(): Parcelable? {
        return null
    }

    fun setListener(pListener: View.OnClickListener?) {
        mListener = pListener
    }

    fun setInstagramPager() {
        mIsInstagramPager = true
    }

    fun setTwitterPager(){
        mIsTwitterPager = true
    }
}
