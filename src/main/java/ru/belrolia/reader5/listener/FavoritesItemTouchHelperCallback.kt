/*
 * Only article rows can be swiped, and only when the adapter is a BasePinnedAdapter. A swipe
 * starts a FavoriteOperationThread with REMOVE for the article's issuer and id. It then deletes
 * the row through IDeletableItemAdapter.deleteItem.
 */
package ru.belrolia.reader5.listener

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.FavoriteOperationThread
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader5.IDeletableItemAdapter
import ru.belrolia.reader5.adapter.BasePinnedAdapter

/** Favourites: a swiped article row leaves the favourites and the list. */
class FavoritesItemTouchHelperCallback(
    dragDirs: Int,
    swipeDirs: Int,
    private val adapter: IDeletableItemAdapter
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    /**
     * Returning false refuses every move, so rows are never reordered.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.bindingAdapterPosition
        // An adapter that is not a BasePinnedAdapter yields no item, so no row can be swiped.
        val item = if (position >= 0) (adapter as? BasePinnedAdapter)?.getItem(position) else null
        // Only ArticleShort rows keep the constructor's swipe directions, and other items get 0.
        return if (item is ArticleShort) super.getSwipeDirs(recyclerView, viewHolder) else 0
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        // A stale, negative position is ignored, and nothing is removed.
        if (position < 0) return
        val item = (adapter as? BasePinnedAdapter)?.getItem(position)
        if (item is ArticleShort) {
            // The removal runs on its own thread, started before the row leaves the list.
            FavoriteOperationThread(item.issuer, item.id, FavoriteOperationThread.REMOVE).start()
        }
        // The row is deleted from the adapter even when the item is not an ArticleShort.
        adapter.deleteItem(position)
    }
}
