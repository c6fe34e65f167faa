/*
 * Binds a catalog radio item in two parts. The heading comes from feedsName. The container is
 * shown as a single clickable block tied to the first feed, or hidden when the item has no feeds.
 * The companion helper adds equal start and end margins on tablets only.
 */
package ru.belrolia.reader5.holder.news

import android.view.View
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.CatalogRadioBinding
import com.dordeza.sputnik.R
import com.DeviceLayoutHelper
import ru.belrolia.reader5.data.catalog.CatalogRadioItem
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

class CatalogRadioHolder(val binding: CatalogRadioBinding) : BaseNewsViewHolder(binding.root) {

    fun onBind(
        pCatalogRadioItem: CatalogRadioItem,
        pFeedOnClickListener: View.OnClickListener) {
        //heading
        if (pCatalogRadioItem.feedsName != null) {
            // If feedsName is null, the title is cleared instead, so a recycled view drops its
            // earlier text.
            binding.title.setText(pCatalogRadioItem.feedsName)

        } else {
            binding.title.setText("")
        }

        // The scaled font style is reapplied on every bind, whether the title was set or cleared.
        binding.title.applyScaledFont(R.style.catalog_sp21_radio_item_feed_title)
        //content
        val listFeedItems = pCatalogRadioItem.feeds
        // Only the first feed's id is stored as the container's tag. With feeds [a, b], the tag is
        // a's id and b is never referenced.
        if (listFeedItems != null && !listFeedItems.isEmpty()) {
            binding.container.setVisibility(View.VISIBLE)
            if (!listFeedItems.isEmpty()) {
                binding.container.setTag(R.id.catalog_item_tag_feed_id, listFeedItems.get(0).feedId)
                binding.container.setOnClickListener(pFeedOnClickListener)
            }

        } else {
            // GONE also removes the container's space from the layout, so an item without feeds
            // shows only its heading.
            binding.container.setVisibility(View.GONE)
        }
    }


    companion object {
        fun setupLayoutParamsForItemTabletList(pImageView: View, pTabletModeType: Int) {
            val isPhone = DeviceLayoutHelper.isPhone()
            if (isPhone) return

            // The cast assumes RelativeLayout params and throws for any other parent type.
            val params = pImageView.layoutParams as RelativeLayout.LayoutParams
            val margin = ScreenUtils.pxFromDp(pImageView.context, MARGIN_TABLET.toFloat()).toInt()
            params.marginStart = margin
            params.marginEnd = margin
            pImageView.layoutParams = params
        }

        const val MARGIN_TABLET: Int = 100

    }


    fun recycle() {
    }
}
