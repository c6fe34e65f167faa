/*
 * Sets each tab's text from the adapter when the TabLayoutMediator creates it, and gives the tab a
 * fixed width: the measured text width plus padding. The text is measured with a separate
 * TextPaint that uses the regular typeface at the scaled 16dp size. Each tab must already have a
 * custom view containing tabTextView. The first and last tabs also get an outer margin and extra
 * width.
 */
package ru.belrolia.reader5.listener

import android.graphics.Rect
import android.text.TextPaint
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader5.adapter.FeedViewPagerAdapter
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.riadata.settings.di.modules.getScaledFontSize
import com.SputnikTypefaces.regular

class FeedTabConfigurationStrategy(private var adapter: FeedViewPagerAdapter?) : TabLayoutMediator.TabConfigurationStrategy{
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // With a null adapter the title is empty.
        val tabText = adapter?.getTabName(position) ?: ""
        tab.text = tabText
        val view = tab.view
        val context = view.context

        //создаем новый тестовый paint для пересчета ширины с учетом паддингов
        val paint = TextPaint().apply {
            typeface = regular()
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                getScaledFontSize(16),
                context.resources.displayMetrics
            )
        }
        val textBounds = Rect()
        //настройка и расчет ширины кастомного текста вкладки
        tab.customView!!.let { customView ->
            customView.findViewById<SemiBoldTextView>(R.id.tabTextView).text = tabText
            customView.findViewById<android.widget.TextView>(R.id.tabTextView).applyScaledFont(R.style.paragraph_1_r)
            val tabPadding = context.resources.getDimensionPixelSize(R.dimen.feed_tab_padding)
            val startMarginPadding = tabPadding / 2
            // With tabPadding 20, the first and last tabs get 10 extra and the tabs in between get
            // 0.
            val lastTabRightMarginPadding = if (position == 0 || adapter!!.itemCount - 1 == position) tabPadding / 2 else 0

            paint.getTextBounds(tabText, 0, tabText.length, textBounds)
            // With tabPadding 20: 20 × 2.2 = 44, plus 10 start, plus 10 for an edge tab, gives 64
            // for an edge tab and 54 for a middle tab, added to the text width.
            val newPaddingHorizontal = (tabPadding.toFloat() * 2.2).toInt() + startMarginPadding + lastTabRightMarginPadding
            val targetWidth = textBounds.width() + newPaddingHorizontal

            customView.layoutParams.width = targetWidth

            // Because of the else-if, a single tab (both first and last) gets only the left
            // margin.
            if (position == 0) {
                (customView.layoutParams as LinearLayout.LayoutParams).leftMargin = tabPadding / 2
            } else if (position == adapter!!.itemCount - 1) {
                (customView.layoutParams as LinearLayout.LayoutParams).rightMargin = tabPadding / 2
            }
            view.minimumWidth = 0 // Убираем минимальную ширину по умолчанию

            customView.minimumWidth = 0

            // Установим ширину вкладки в соответствии с расчетной шириной и заданными отступами
            view.layoutParams = LinearLayout.LayoutParams(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

}
