/*
 * Shows a swipeable pager of article feeds whose content comes from NewsViewModel. onCreate takes
 * the feed id from the arguments, and onCreateView wires the pager adapter and toolbar, subscribes
 * to the view model's news model and then asks it to load that feed. Each delivered model decides
 * whether the toolbar shows a title, refreshes the adapter and jumps to the current tab's page.
 * onTopTabAction loads another feed through the same path.
 */
package ru.belrolia.reader5.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.BaseFragment
import com.dordeza.sputnik.R
import de.greenrobot.event.EventBus
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayoutMediator

import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.belrolia.reader5.adapter.FeedViewPagerAdapter
import ru.belrolia.reader5.data.INewsModel
import ru.belrolia.reader5.data.ITopTab
import ru.belrolia.reader5.interfaces.IActionTopBar
import ru.belrolia.reader5.listener.ToolbarBackOnClickListener
import ru.belrolia.reader5.ui.viewmodel.NewsViewModel

class PagerArticlesFragment : BaseFragment(), IActionTopBar {

    private val viewModel: NewsViewModel by viewModel()
    var adapter: FeedViewPagerAdapter? = null
    private var mViewPager: ViewPager2? = null
    var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Set from the arguments in onCreate and replaced by onTopTabAction; while it is null,
     * onCreateView requests an empty string.
     */
    private var newsFeedId: String? = null
    /**
     * Stays null until the first model arrives, so closeIfTitleShows returns false before then.
     */
    private var isTitlePresent: Boolean? = null
    private var toolbar: MaterialToolbar? = null

    private val toolbarBackOnClickListener: ToolbarBackOnClickListener = ToolbarBackOnClickListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            newsFeedId = requireArguments().getString("BUNDLE_KEY_FEED_ID")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_pager_of_articles, container, false)
        mViewPager = view.findViewById(R.id.myPager)
        // Pages live in childFragmentManager under this fragment's lifecycle.
        adapter = FeedViewPagerAdapter(
            childFragmentManager,
            lifecycle
        )
        mViewPager?.adapter = adapter
        toolbar = view.findViewById(R.id.articlesPagerListToolbar)
        toolbar?.setNavigationOnClickListener(toolbarBackOnClickListener)

        // A model without a title hides the toolbar and switches the adapter to pinned tags
        // instead.
        viewModel.newsModel.observe(viewLifecycleOwner, Observer { iModel ->
            if (iModel.toolbarTitle == null) {
                toolbar?.visibility = View.GONE
                adapter?.setHasPinnedTags(true)
                isTitlePresent = false
            } else {
                isTitlePresent = true
                toolbar?.title = iModel.toolbarTitle
                toolbar?.visibility = View.VISIBLE
                adapter?.setHasPinnedTags(false)
            }
            adapter?.newsModel = iModel
            adapter?.notifyDataSetChanged()

            // Select the page matching the current tab
            var currentPageIndex = 0
            if (iModel.tabs != null && !iModel.tabs.isNullOrEmpty()) {
                for ((index, element) in iModel.tabs!!.withIndex()) {
                    // The loop does not stop at a match, so the last equal tab wins: tabs [A, B,
                    // A] with current A give page 2. No match or no tabs leaves page 0.
                    if (element == iModel.currentTabItem) {
                        currentPageIndex = index
                    }
                }
            }
            mViewPager?.setCurrentItem(currentPageIndex)
        })

        viewModel.update(newsFeedId ?: "", false)

        return view
    }

    override fun onDestroyView() {
        // Unregisters from EventBus only if registered, then detaches the mediator when one was
        // assigned.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        tabLayoutMediator?.detach()
        viewModel.newsModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    fun closeIfTitleShows(): Boolean {
        if (isTitlePresent != null && isTitlePresent as Boolean) {
            // Back goes to the toolbar's own listener with the pager as the clicked view, and true
            // means it was handled here.
            toolbarBackOnClickListener.onClick(mViewPager)
            return true
        }
        return false
    }

    fun hideNavigationIcon(view: View) {
        toolbar?.navigationIcon = null
    }

    override fun onTopTabAction(feedId: String) {
        newsFeedId = feedId
        // The reloaded model reaches the page through the observer set in onCreateView.
        viewModel.update(newsFeedId!!, false)
    }
}
