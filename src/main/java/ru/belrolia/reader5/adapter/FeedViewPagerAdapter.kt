/*
 * ViewPager2 adapter whose page count, titles and feed ids all come from newsModel; each page is a
 * ListOfArticlesFragment created with that page's feed id and flags. Item ids are derived from
 * feed ids, so FragmentStateAdapter can tell which saved fragments still belong to the current
 * tabs. Assigning newsModel or calling setHasPinnedTags does not notify the adapter.
 */
package ru.belrolia.reader5.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.belrolia.reader5.data.INewsModel
import ru.belrolia.reader5.ui.fragment.ListOfArticlesFragment

/** The feed pager: one feed list per top tab of the model (the model's own feed when it has no tabs). */
class FeedViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    var newsModel: INewsModel? = null
    private var hasPinnedTags = false

    fun setHasPinnedTags(value: Boolean) {
        hasPinnedTags = value
    }

    fun getTabName(position: Int): String =
        newsModel?.tabs?.getOrNull(position)?.title ?: newsModel?.currentFeed?.title ?: ""

    private fun feedIdAt(position: Int): String? =
        newsModel?.tabs?.getOrNull(position)?.feedId ?: newsModel?.currentFeed?.id

    /**
     * A null model gives 0 pages. Null or empty tabs give one page for currentFeed, so with no
     * tabs position 0 maps to currentFeed.
     */
    override fun getItemCount(): Int {
        val model = newsModel ?: return 0
        return model.tabs?.size?.takeIf { it > 0 } ?: 1
    }

    /**
     * The id is the hash of the feed id, and a null feed id hashes "". Two feeds whose ids have
     * the same hash get the same item id.
     */
    override fun getItemId(position: Int): Long = (feedIdAt(position) ?: "").hashCode().toLong()

    /**
     * Must agree with getItemId; it scans the current pages linearly, so it is O(page count).
     */
    override fun containsItem(itemId: Long): Boolean =
        (0 until itemCount).any { getItemId(it) == itemId }

    override fun createFragment(position: Int): Fragment {
        val args = Bundle()
        args.putString(ListOfArticlesFragment.BUNDLE_KEY_FEED_ID, feedIdAt(position))
        // Read only when the fragment is created, so a later setHasPinnedTags call affects only
        // pages created after it.
        args.putBoolean(ListOfArticlesFragment.HAS_PINNED_TAGS_KEY, hasPinnedTags)
        args.putBoolean(ListOfArticlesFragment.HAS_BACK_BUTTON, false)
        args.putBoolean(ListOfArticlesFragment.IS_POPULAR, feedIdAt(position) == ListOfArticlesFragment.POPULAR_FEED_ID)
        val fragment = ListOfArticlesFragment()
        fragment.arguments = args
        return fragment
    }
}
