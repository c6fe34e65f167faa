/*
 * Binds a section heading from either a CatalogTitleItem or a NewsBlockTitleItem. Both onBind
 * overloads set the title text and then call initControls. initControls applies the title font,
 * widens the separator line on tablets and drops the "more" view's end margin in RTL layouts. The
 * news overload adds an arrow to the title when the block links to a list or URL.
 */
package ru.belrolia.reader5.holder.news

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.CatalogTitleBinding
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import com.RtlChecker
import ru.belrolia.reader4.data.article.NewsBlockTitleItem
import ru.belrolia.reader5.data.catalog.CatalogTitleItem
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

class CatalogTitleHolder(val binding: CatalogTitleBinding) : BaseNewsViewHolder(binding.root) {

    fun onBind(
        pCatalogTitleItem: CatalogTitleItem
    ) {

        //set title
        binding.title.setText(pCatalogTitleItem.title)

        initControls()
    }

    /**
     * Runs on every bind, so the font and layout adjustments hold even when a holder is reused
     * between the two item types.
     */
    private fun initControls() {
        //set title font
        binding.title.applyScaledFont(R.style.catalog_sp21_title_item_title)

        //set line view width on tablets
        val isPhone = DeviceLayoutHelper.isPhone()
        if (!isPhone) {
            var params = binding.lineView.layoutParams as LinearLayout.LayoutParams
            // On tablets the line is 100dp wide, for example 200 px at density 2.0. Phones keep
            // the width from the layout.
            params.width = ScreenUtils.pxFromDp(binding.lineView.getContext(), MARGIN_TABLET.toFloat()).toInt()
            binding.lineView.setLayoutParams(params)
        }

        // In RTL layouts the "more" view loses its end margin. LTR keeps the margin from the
        // layout.
        if (RtlChecker.isRtl()) {
            var params = binding.moreView.getLayoutParams() as RelativeLayout.LayoutParams
            params.marginEnd = 0
            binding.moreView.setLayoutParams(params)
        }
    }

    fun onBind(
        pNewsTitleItem: NewsBlockTitleItem
    ) {

        //set title
        var title: String? = pNewsTitleItem.title
        // A title with a target list or URL gets a space and a single right-pointing angle quote
        // added, so "Politics" becomes "Politics ›". A null title becomes " ›" through orEmpty.
        // Without a target, a null title is passed through unchanged.
        if (pNewsTitleItem.targetListId != null || pNewsTitleItem.targetUrl != null) {
            title = title.orEmpty() + " \u203A"
        }

        binding.title.setText(title)

        initControls()
    }

    companion object {
        /**
         * Unlike the other catalog holders, only the end margin is set here. The start edge keeps
         * its layout value.
         */
        fun setupLayoutParamsForItemTabletList(pItemView: View, pTabletModeType: Int) {
            val isPhone = DeviceLayoutHelper.isPhone()
            if (isPhone) return

            val params = pItemView.layoutParams as RelativeLayout.LayoutParams
            val margin = ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
            params.marginEnd = margin
            pItemView.layoutParams = params
        }

        const val MARGIN_TABLET: Int = 100
    }
}
