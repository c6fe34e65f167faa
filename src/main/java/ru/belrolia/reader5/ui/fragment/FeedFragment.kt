/*
 * Hosts one feed's article list. onCreate looks up the Feed for the "feedId" argument in the
 * current state. onViewCreated then puts a ListOfArticlesFragment for the same id, without a back
 * button, into a FrameLayout the fragment creates itself.
 */
package ru.belrolia.reader5.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.AuthChecker
import com.BaseFragment
import ru.belrolia.reader4.data.hs.Feed
import ru.belrolia.riadata.core.model.IArticle

/**
 * One feed of the state, by the "feedId" argument: its list is a ListOfArticlesFragment for that
 * feed, held as a child.
 */
class FeedFragment : BaseFragment() {
    var currentFeed: Feed? = null
        private set
    var articles: ArrayList<IArticle>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val feedId = arguments?.getString("feedId")
        // currentFeed stays null when there is no state or no feed with that id.
        currentFeed = AuthChecker.getState()?.feeds?.firstOrNull { it.id == feedId }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        // The container needs a generated id because the child transaction targets it by id.
        frame.id = View.generateViewId()
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation: after a restore, the child fragment manager brings back the
        // existing list, which is kept instead of being replaced by a fresh one.
        if (savedInstanceState == null) {
            val bundle = Bundle()
            bundle.putString(ListOfArticlesFragment.BUNDLE_KEY_FEED_ID, arguments?.getString("feedId"))
            bundle.putBoolean(ListOfArticlesFragment.HAS_BACK_BUTTON, false)
            childFragmentManager.beginTransaction()
                .replace(view.id, ListOfArticlesFragment::class.java, bundle)
                .commit()
        }
    }
}
