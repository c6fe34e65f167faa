/*
 * Feeds a RecyclerView catalog list from one mutable list of ICatalogItem. Each item's getType
 * picks a holder in onCreateViewHolder, and onBindViewHolder binds only when the item and holder
 * classes match. Holders of types 1 to 4 are sized from the shorter screen side, which the
 * constructor reads once from the Activity's display. setCatalogItems replaces the whole list on
 * the main thread and redraws everything.
 */
package ru.belrolia.reader5.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.CatalogSearchAndFavoritesHolder
import com.EmptyViewHolder
import com.CatalogMultimediaBinding
import com.CatalogRadioBinding
import com.CatalogRubricBinding
import com.CatalogTitleBinding
import com.dordeza.sputnik.R
import ru.belrolia.reader5.data.catalog.CatalogMultimediaItem
import ru.belrolia.reader5.data.catalog.CatalogRadioItem
import ru.belrolia.reader5.data.catalog.CatalogRubricItem
import ru.belrolia.reader5.data.catalog.CatalogTitleItem
import ru.belrolia.reader5.data.catalog.ICatalogItem
import ru.belrolia.reader5.holder.news.CatalogMultimediaHolder
import ru.belrolia.reader5.holder.news.CatalogRadioHolder
import ru.belrolia.reader5.holder.news.CatalogRubricHolder
import ru.belrolia.reader5.holder.news.CatalogTitleHolder
import ru.belrolia.sp21.ui.views.catalog.radio.view.Sp21CatalogRadioStreamHolder
import ru.belrolia.sp21.ui.views.catalog.search.view.CatalogSearchAndFavoritesItem

class CatalogAdapter(val context: Context, val feedOnClickListener: View.OnClickListener) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Shorter side of the real display in pixels, e.g. 1080 for a 1080 x 2340 screen in either
     * orientation; stays 0 if the context is not an Activity, because the failed cast is
     * swallowed.
     */
    private var mScreenWidth: Int = 0
    /**
     * Public and mutable; changes made outside setCatalogItems need their own notify call.
     */
    val items= ArrayList<ICatalogItem>()
    
    init {
        try {
            val display = (context as Activity).windowManager.defaultDisplay
            val size = Point()
            display?.getRealSize(size)
            val width = size.x
            val height = size.y
            mScreenWidth = if (width < height) width else height
        } catch (ignored: Exception) {
        }
    }
    
    override fun getItemCount() = items.size
    
    /**
     * Out-of-range positions fall back to the base id; otherwise the id is the absolute hash
     * widened to Long first, so a hash of -2147483648 becomes 2147483648 rather than staying
     * negative, and items with equal hashes share an id.
     */
    override fun getItemId(position: Int) = if (items.size <= position) {
        super.getItemId(position)
    } else {
        Math.abs(items[position].hashCode().toLong())
    }
    
    override fun getItemViewType(position: Int) = items[position].getType()
    
    /**
     * A mismatched item and holder pair, including anything bound to an EmptyViewHolder, binds
     * nothing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val nItem = items[position]
        if ((nItem is CatalogSearchAndFavoritesItem) && (holder is CatalogSearchAndFavoritesHolder)) {
            holder.onBind()
        } else if ((nItem is CatalogTitleItem) && (holder is CatalogTitleHolder)) {
            // Layout params are set on every bind from the shared screen width, since holders of
            // types 1 to 4 are inflated without a parent.
            CatalogTitleHolder.setupLayoutParamsForItemTabletList(holder.binding.catalogTitleLayout, mScreenWidth)
            holder.onBind(nItem)
        } else if ((nItem is CatalogRubricItem) && (holder is CatalogRubricHolder)) {
            CatalogRubricHolder.setupLayoutParamsForItemTabletList(holder.binding.rubricItemLeftColumn, mScreenWidth)
            holder.screenWidth = mScreenWidth
            holder.onBind(nItem, feedOnClickListener)
        } else if ((nItem is CatalogMultimediaItem) && (holder is CatalogMultimediaHolder)) {
            CatalogMultimediaHolder.setupLayoutParamsForItemTabletList(holder.binding.multimediaItemLayout, mScreenWidth)
            holder.screenWidth = mScreenWidth
            holder.onBind(nItem, feedOnClickListener)
        } else if ((nItem is CatalogRadioItem) && (holder is CatalogRadioHolder)) {
            CatalogRadioHolder.setupLayoutParamsForItemTabletList(holder.binding.catalogRadioFeedBg, mScreenWidth)
            holder.onBind(nItem, feedOnClickListener)
        } else if (((nItem is CatalogRadioItem) && (holder is Sp21CatalogRadioStreamHolder))) {
            holder.playStream(nItem)
        }
    }
    
    /**
     * Types 1 to 6 map to the catalog holders; any other type gets an empty plain View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        1 -> CatalogRubricHolder(CatalogRubricBinding.inflate(LayoutInflater.from(parent.context)))
        
        2 -> CatalogMultimediaHolder(CatalogMultimediaBinding.inflate(LayoutInflater.from(parent.context)))
        
        3 -> CatalogRadioHolder(CatalogRadioBinding.inflate(LayoutInflater.from(parent.context)))
        
        4 -> CatalogTitleHolder(CatalogTitleBinding.inflate(LayoutInflater.from(parent.context)))
        
        5 -> CatalogSearchAndFavoritesHolder(LayoutInflater.from(parent.context).inflate(R.layout.sp21_catalog_item_search, parent, false))
        
        6 -> Sp21CatalogRadioStreamHolder(LayoutInflater.from(parent.context).inflate(R.layout.sp21_catalog_item_radio_stream, parent, false))
        
        else -> EmptyViewHolder(View(parent.context))
    }
    
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Only the CatalogRadioHolder releases resources when it is recycled; the other holders
        // need no cleanup here.
        if (holder is CatalogRadioHolder) holder.recycle()
    }
    
    @MainThread
    fun setCatalogItems(catalogItems: List<ICatalogItem>) {
        items.clear()
        items+=catalogItems
        // A full data-set change redraws every row rather than animating individual changes.
        notifyDataSetChanged()
    }
}
