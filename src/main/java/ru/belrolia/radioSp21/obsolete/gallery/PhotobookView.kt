/*
 * Pages a list of Media through a ViewPager whose adapter builds one ImageView per page. Each
 * image loads through ImageLoader from a URL that ApiEngineHelper builds. The caption below is
 * rewritten on every page change and on setMedias, which replaces medias, the state shared by
 * adapter and caption.
 */
package ru.belrolia.radioSp21.obsolete.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.DeviceLayoutHelper
import com.nostra13.universalimageloader.core.ImageLoader
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper

/**
 * A photobook of an article: its photos paged sideways, under them the number of the photo shown
 * and its description.
 */
class PhotobookView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var medias: List<Media> = emptyList()
    private val pager = ViewPager(context)
    private val caption = TextView(context)

    init {
        orientation = VERTICAL
        pager.id = View.generateViewId()
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, DeviceLayoutHelper.dpToPx(240)))
        addView(caption, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = medias.size
            // Pages are matched by the ImageView itself, which is what instantiateItem returns.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                val media = medias[position]
                // The URL uses the pager's measured size at the moment the page is built, which is
                // 0 before the pager is first measured.
                val url = ApiEngineHelper.getInstance().getImageUrl(
                    context, media.issuer, media.id, pager.measuredHeight, pager.measuredWidth, 80, media.etag
                )
                ImageLoader.getInstance().displayImage(url, image, ImageLoaderHelper.getInstance().configArticleImage)
                container.addView(image)
                return image
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the caption in step with swipes.
            override fun onPageSelected(position: Int) = showCaption(position)
        })
    }

    fun setMedias(medias: ArrayList<Media>, position: Int) {
        // Copying the list means later changes to the caller's list do not reach the pager.
        this.medias = ArrayList(medias)
        pager.adapter!!.notifyDataSetChanged()
        pager.setCurrentItem(position, false)
        // Called directly because onPageSelected need not fire when position is already the
        // current page.
        showCaption(position)
    }

    private fun showCaption(position: Int) {
        val media = medias.getOrNull(position)
        // Example: position 0 of 5 with description "Bridge" reads "1/5 Bridge". A null
        // description leaves "1/5 ", and a position outside the list clears the caption.
        caption.text = if (media == null) "" else "${position + 1}/${medias.size} ${media.description ?: ""}"
    }
}
