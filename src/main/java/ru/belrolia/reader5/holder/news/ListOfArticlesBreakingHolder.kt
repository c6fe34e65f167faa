/*
 * Shows a linked article as a title-only row in an article list, and lets the caller hide its
 * separator and widen its side margins on tablets. Both onBind overloads end in initControls, so a
 * LinkedArticleItem and an ArticleShort render the same way. The holder keeps the last bound item
 * in linkedArticle.
 */
package ru.belrolia.reader5.holder.news

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.BaseNewsViewHolder
import com.DeviceLayoutHelper
import com.dordeza.sputnik.R
import com.ListOfArticlesBreakingBinding
import com.RtlChecker
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader5.util.ScreenUtils
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

open class ListOfArticlesBreakingHolder(val binding: ListOfArticlesBreakingBinding) :
    BaseNewsViewHolder(binding.root) {

    /**
     * Last item passed to either onBind, or a wrapper built from an ArticleShort. It stays null
     * until the first bind.
     */
    var linkedArticle: LinkedArticleItem? = null

    /**
     * The scaled font is applied on every bind. Right gravity is only set when RtlChecker reports
     * right-to-left, and this method never sets any other gravity.
     */
    private fun initControls(item: LinkedArticleItem) {
        binding.titleView.text = item.title
        binding.titleView.applyScaledFont(R.style.list_of_articles_sp21_breaking_item_title)
        if (RtlChecker.isRtl()) {
            binding.titleView.gravity = Gravity.RIGHT
        }
    }

    fun onBind(pArticle: LinkedArticleItem) {
        linkedArticle = pArticle
        initControls(pArticle)
    }

    /**
     * GONE, not INVISIBLE, so a hidden separator takes up no space in the row.
     */
    fun toggleSeparatorVisibility(visibility: Boolean) {
        binding.separatorView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun onBind(pArticle: ArticleShort) {
        // The ArticleShort is wrapped first so that linkedArticle and initControls always work
        // with a LinkedArticleItem.
        linkedArticle = LinkedArticleItem(pArticle)
        initControls(linkedArticle!!)
    }


    companion object {
        const val MARGIN_TABLET = 100

        fun setupLayoutParamsForItemTabletList(
            pTextView: View,
            pSeparatorView: View,
            position: Int
        ) {
            // Both views must have RelativeLayout params or the casts below throw. The 100 dp
            // margin is converted per view, so on a screen of density 2 each side gets 200 px.
            val isTablet = DeviceLayoutHelper.isTablet()
            // Margins are applied only when the device is a tablet and the position is above 0.
            // Position 0 and phones keep the layout's margins.
            val isSpecificPosition = position > 0
            if (isTablet && isSpecificPosition) {
                // Declared as MarginLayoutParams so the same variable can take the separator's
                // params below. Assigning layoutParams back makes the view lay out again with the
                // new margins.
                var lp: ViewGroup.MarginLayoutParams = pTextView.layoutParams as RelativeLayout.LayoutParams
                lp.marginStart = ScreenUtils.pxFromDp(pTextView.context, MARGIN_TABLET.toFloat()).toInt()
                lp.marginEnd = ScreenUtils.pxFromDp(pTextView.context, MARGIN_TABLET.toFloat()).toInt()
                pTextView.layoutParams = lp
                lp = pSeparatorView.layoutParams as RelativeLayout.LayoutParams
                lp.marginStart = ScreenUtils.pxFromDp(pSeparatorView.context, MARGIN_TABLET.toFloat()).toInt()
                lp.marginEnd = ScreenUtils.pxFromDp(pSeparatorView.context, MARGIN_TABLET.toFloat()).toInt()
                pSeparatorView.layoutParams = lp
            }
        }
    }

}
