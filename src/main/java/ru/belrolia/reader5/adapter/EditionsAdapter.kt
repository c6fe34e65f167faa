/*
 * RecyclerView adapter over IEditionItem rows. getItemViewType picks a holder by the item's class,
 * onCreateViewHolder inflates the matching view binding, and onBindViewHolder fills region names
 * or an edition's name and checked state. The chosen edition lives in selectedEditionId: a row
 * click stores it, redraws every row so that only the matching edition shows as checked, then
 * forwards the clicked view to the outer listener.
 */
package ru.belrolia.reader5.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ItemEditionBinding
import com.ItemEditionRegionBinding
import com.ItemEditionTopDecorBinding
import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionRegionItem
import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionTopDecorItem
import ru.belrolia.radioSp21.obsolete.settings.data.edition.IEditionItem
import ru.belrolia.sp21.data.edition.EditionItem

/**
 * The edition picker's rows: the top decor, region titles and editions. An edition row carries its
 * edition id in its tag; a click marks it chosen and goes on to the given listener.
 */
class EditionsAdapter(
    private val context: Context,
    private val onClickListener: View.OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<IEditionItem>()
    /**
     * Set only in onCreateViewHolder, so it stays null until the decor row is first created and
     * then points to the most recently created decor holder.
     */
    var topDecorHolder: TopDecorHolder? = null
        private set
    private var selectedEditionId: String? = null

    class TopDecorHolder(val binding: ItemEditionTopDecorBinding) : RecyclerView.ViewHolder(binding.root)
    class RegionHolder(val binding: ItemEditionRegionBinding) : RecyclerView.ViewHolder(binding.root)
    class EditionHolder(val binding: ItemEditionBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(list: List<IEditionItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectedEditionId(editionId: String?) {
        selectedEditionId = editionId
        // Rebinding every row is what clears the check mark on the row that was selected before.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Any item that is neither decor nor region gets the edition type; onBindViewHolder fills it
     * only when it really is an EditionItem, and otherwise leaves the row unbound.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is EditionTopDecorItem -> TYPE_TOP_DECOR
        is EditionRegionItem -> TYPE_REGION
        else -> TYPE_EDITION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            TYPE_TOP_DECOR -> TopDecorHolder(ItemEditionTopDecorBinding.inflate(inflater, parent, false)).also {
                topDecorHolder = it
            }
            TYPE_REGION -> RegionHolder(ItemEditionRegionBinding.inflate(inflater, parent, false))
            else -> EditionHolder(ItemEditionBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is RegionHolder && item is EditionRegionItem) {
            holder.binding.regionShortName.text = item.shortName
            holder.binding.regionAdditionalName.text = item.additionalName
        } else if (holder is EditionHolder && item is EditionItem) {
            val edition = item.editionWrap.edition
            holder.binding.editionName.setText(edition.nameId)
            holder.binding.editionSelected.isChecked = edition.editionId == selectedEditionId
            // The tag is set on each bind, before any click, so the outer listener can read the
            // edition id from the clicked view.
            holder.binding.root.tag = edition.editionId
            // The listener is set again on every bind because holders are reused for other
            // positions. The selection is stored before the outer listener runs, so the adapter
            // already holds the new choice when that listener is called.
            holder.binding.root.setOnClickListener {
                setSelectedEditionId(edition.editionId)
                onClickListener.onClick(it)
            }
        }
    }

    companion object {
        /**
         * These values must match the cases in getItemViewType and onCreateViewHolder; any
         * unmatched type falls to the edition holder.
         */
        private const val TYPE_TOP_DECOR = 0
        private const val TYPE_REGION = 1
        private const val TYPE_EDITION = 2
    }
}
