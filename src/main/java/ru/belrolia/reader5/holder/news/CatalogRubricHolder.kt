/*
 * Builds a catalog rubric list by filling a container with one single-line text view per feed.
 * Each line gets the shared click listener, the feed id as a tag, a themed text color, an
 * RTL-aware gravity and a phone- or tablet-specific font. Feeds that have a parent are indented,
 * and the indent and vertical spacing go either into margins or into padding depending on margin
 * mode. The container is cleared on each bind so recycled holders don't keep old rubrics.
 */
package ru.belrolia.reader5.holder.news

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.CatalogRubricBinding
import com.dordeza.sputnik.R
import com.DeviceLayoutHelper
import com.MarginModeHelper
import com.RtlChecker
import com.ThemeResolver
import ru.belrolia.radioSp21.textview.RegularSputnikTextView
import ru.belrolia.reader5.data.catalog.CatalogRubricItem
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

class CatalogRubricHolder(val binding: CatalogRubricBinding) :
    BaseNewsViewHolder(binding.root) {
    private var mScreenWidth: Int = 0

    fun onBind(
        pCatalogRubricItem: CatalogRubricItem,
        pFeedOnClickListener: View.OnClickListener
    ) {
            // Clearing first keeps rebinds from stacking the previous item's rubrics under the new
            // ones.
            binding.container.removeAllViews()
        val listFeedItems = pCatalogRubricItem.feeds;
        if (listFeedItems != null && !listFeedItems.isEmpty()) {

            for (feed in listFeedItems) {
                val context: Context = itemView.context
                val rubric = RegularSputnikTextView(context)
                // The color is resolved through the theme for each text view, so it follows the
                // current theme at bind time.
                rubric.setTextColor(ThemeResolver.resolveColor(itemView.context, R.color.label_primary))

                rubric.setTag(R.id.catalog_item_tag_feed_id, feed.feedId)
                rubric.text = feed.name
                // Long names stay on one line and are cut with an ellipsis at the end.
                rubric.isSingleLine = true
                rubric.ellipsize = TextUtils.TruncateAt.END
                // In RTL layouts the text is pushed to the right edge. LTR keeps the view's
                // default gravity.
                if (RtlChecker.isRtl()) {
                    rubric.gravity = Gravity.RIGHT
                }
                if (DeviceLayoutHelper.isPhone()) {
                    rubric.applyScaledFont(R.style.catalog_sp21_rubric_item_title)
                } else {
                    rubric.applyScaledFont(R.style.catalog_sp21_rubric_item_title_tablet)
                }

                rubric.setOnClickListener(pFeedOnClickListener)

                // Child rubrics are indented by 32dp and top-level ones by 0dp. At density 3.0 the
                // indent becomes 96 px.
                val leftRightMargin: Float = if (feed.hasParent()) 32f else 0f
                val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // 10dp above and below each rubric, which is 20 px at density 2.0.
                val verticalMargin = ScreenUtils.pxFromDp(itemView.context, 10f).toInt()
                // Margin mode puts the indent and spacing outside the view. Otherwise padding
                // keeps them inside, so the tappable area also covers the gap.
                if (MarginModeHelper.isMarginMode()) {
                    params.setMargins(
                        ScreenUtils.pxFromDp(itemView.context, leftRightMargin).toInt(),
                        verticalMargin, 0, verticalMargin
                    )
                }
                else{
                    rubric.setPadding(
                        ScreenUtils.pxFromDp(itemView.context, leftRightMargin).toInt(),
                        verticalMargin, 0, verticalMargin
                    )
                }
                // The params are set in both branches with MATCH_PARENT width. In the padding
                // branch their margins stay zero.
                rubric.layoutParams = params
                binding.container.addView(rubric)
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

            // The cast requires RelativeLayout params on the item view.
            val params = pItemView.layoutParams as RelativeLayout.LayoutParams
            val margin = ScreenUtils.pxFromDp(pItemView.context, MARGIN_TABLET.toFloat()).toInt()
            params.marginStart = margin
            params.marginEnd = margin
            pItemView.layoutParams = params
        }

        const val MARGIN_TABLET: Int = 100
    }
}
