/*
 * A tap reads the feed id from the row's tag and calls openFeed. openFeed is also used by
 * ArticleListClickListener. It walks the context chain to a FragmentActivity and replaces the main
 * container with ListOfArticlesFragment for that feed, with a back button. The transaction goes on
 * the back stack under the feed id.
 */
package ru.belrolia.reader5.listener

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.article.TagItem
import ru.belrolia.reader5.ui.fragment.ListOfArticlesFragment

/** A catalog row: opens the feed whose id the row carries under catalog_item_tag_feed_id. */
class CatalogViewOnClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // The tag may be a TagItem, which gives its listId, or a String. A null tag gives no id,
        // and a tag of any other type fails the cast.
        val feedId = when (val tag = v.getTag(R.id.catalog_item_tag_feed_id)) {
            is TagItem -> tag.listId
            else -> tag as String?
        }
        if (!feedId.isNullOrEmpty()) openFeed(v.context, feedId)
    }

    companion object {
        /** Shows the feed in the main container, over the current screen (back returns to it). */
        fun openFeed(ctx: Context, feedId: String) {
            var context: Context? = ctx
            // A view's context may wrap the activity, so the wrappers are unwrapped until a
            // FragmentActivity is reached.
            while (context is ContextWrapper && context !is FragmentActivity) context = context.baseContext
            // If no FragmentActivity is found, nothing opens.
            val activity = context as? FragmentActivity ?: return
            val args = Bundle()
            args.putString(ListOfArticlesFragment.BUNDLE_KEY_FEED_ID, feedId)
            args.putBoolean(ListOfArticlesFragment.HAS_BACK_BUTTON, true)
            // The feed id is both the fragment tag and the back-stack name, so pressing back pops
            // this feed.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.container_main, ListOfArticlesFragment::class.java, args, feedId)
                .addToBackStack(feedId)
                .commit()
        }
    }
}
