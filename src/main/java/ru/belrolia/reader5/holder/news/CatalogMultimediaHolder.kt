/*
 * Renders a catalog multimedia item by rebuilding a container with one CatalogMultimediaCardView
 * per feed. Each card gets the shared click listener, a type icon, a name, an optional background
 * image, and tags holding its section id and feed id. onBind clears the container first, so
 * rebinding a recycled holder replaces the cards rather than adding to them. The companion helper
 * gives tablet items equal start and end margins and leaves phone layouts untouched.
 */
package ru.belrolia.reader5.holder.news

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.CatalogMultimediaBinding
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import com.MarginModeHelper
import ru.belrolia.reader5.data.catalog.CatalogMultimediaItem
import ru.belrolia.reader5.ui.view.CatalogMultimediaCardView
import ru.belrolia.reader5.util.ScreenUtils

open class CatalogMultimediaHolder(val binding: CatalogMultimediaBinding) :
    BaseNewsViewHolder(binding.root) {
    private var mScreenWidth: Int = 0
    private var mPhoneMargin: Int = 14

    fun onBind(
        pCatalogMultimediaItem: CatalogMultimediaItem,
        pFeedOnClickListener: View.OnClickListener
    ) {
        val isPhone = DeviceLayoutHelper.isPhone()
        // Holders are reused for other items, so the cards from the previous bind must be dropped
        // before new ones are added.
        binding.container.removeAllViews()
        val listFeedItems = pCatalogMultimediaItem.feeds;

        // A null or empty feed list leaves the container empty after the clear above.
        if (listFeedItems != null && listFeedItems.isNotEmpty()) {
            var i = 0
            for (item in listFeedItems) {
                // The counter advances in step with the loop, so feed and item are always the same
                // element, and the section id and feed id come from one entry.
                val feed = listFeedItems[i]
                i++

                val context: Context = itemView.context
                val card = CatalogMultimediaCardView(context)
                card.setTag(R.id.catalog_item_tag_section_id, item.sectionId)
                card.setTagFeedId(R.id.catalog_item_tag_feed_id, feed.feedId)
                card.setClickListener(pFeedOnClickListener)
                card.setTypeIcon(feed.feedId)
                card.setName(feed.name)
                // Feeds with the ids "victorina" and "polls" get no background image. Every other
                // feed loads backgroundUrl.
                if (feed.feedId != "victorina" && feed.feedId != "polls") {
                    card.setImage(feed.backgroundUrl)
                }

                val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // Converting 0dp gives 0 px at any density, so neither branch below adds vertical
                // space.
                val margin = ScreenUtils.pxFromDp(itemView.context, 0f).toInt()
                // In margin mode the spacing sits outside the card as layout margins. Otherwise it
                // goes inside the card as padding, within the card's own bounds.
                if (MarginModeHelper.isMarginMode()) {
                    params.setMargins(0, margin, 0, margin)
                } else {
                    card.setPadding(0, margin, 0, margin)
                }
                card.layoutParams = params

                binding.container.addView(card)
            }
        }
    }

    override fun setScreenWidth(pWidth: Int) {
        mScreenWidth = pWidth
    }

    companion object {
        fun setupLayoutParamsForItemTabletList(pItemView: View, pTabletModeType: Int) {
            val isPhone = DeviceLayoutHelper.isPhone()
            if (isPhone) return

            // The cast requires the item view to sit in a RelativeLayout. Any other params type
            // throws ClassCastException.
            val params = pItemView.layoutParams as RelativeLayout.LayoutParams
            // 100dp on each side. At density 2.0 that is 200 px start and 200 px end.
            val margin = ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
            params.marginStart = margin
            params.marginEnd = margin
            pItemView.layoutParams = params
        }

        const val MARGIN_TABLET: Int = 100
    }
}
