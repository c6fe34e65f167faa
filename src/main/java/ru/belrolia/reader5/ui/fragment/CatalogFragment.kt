/*
 * Shows the catalog rubrics from CatalogViewModel in a RecyclerView, and swaps it for a retry view
 * when loading fails or yields an empty list. onCreateView sets up the views, observes the catalog
 * and loading state, starts the first load with viewModel.update() and installs the toolbar. The
 * scroll position is saved in RiaBestPrefs as a string while scrolling and restored each time a
 * catalog list arrives. The favorites menu item replaces this fragment with
 * ListOfArticlesFragment, and onDestroyView detaches the adapter after removing the catalog
 * observer.
 */
package ru.belrolia.reader5.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.BaseFragment
import org.koin.core.context.GlobalContext
import de.greenrobot.event.EventBus
import com.FragmentCatalogBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.belrolia.radioSp21.views.setActionBarVisible
import ru.belrolia.reader.R
import ru.belrolia.reader5.adapter.CatalogAdapter
import ru.belrolia.reader5.listener.CatalogViewOnClickListener
import ru.belrolia.reader5.ui.view.TryToReloadView
import ru.belrolia.reader5.ui.viewmodel.CatalogViewModel
import ru.belrolia.radioSp21.data.LoadingState
import ru.belrolia.riadata.settings.di.internal.RiaBestPrefs
import ru.belrolia.sp21.ui.views.catalog.search.view.CatalogSearchAndFavoritesItem

class CatalogFragment : com.BaseFragment() {

    private val viewModel: CatalogViewModel by viewModel()

    private lateinit var binding: com.FragmentCatalogBinding
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRepeatLayout: TryToReloadView
    private lateinit var mLlm: LinearLayoutManager
    private lateinit var mAdapter: ru.belrolia.reader5.adapter.CatalogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment never receives onCreateOptionsMenu or
        // onOptionsItemSelected, so the favorites action would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_catalog, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = com.FragmentCatalogBinding.inflate(inflater)

        mRepeatLayout = binding.catalogRepeatLayout
        // Both the retry button and a tap anywhere on the retry layout start a new load.
        mRepeatLayout.setTryReloadClickListener(
            View.OnClickListener {
                viewModel.update()
            }
        )

        mRepeatLayout.setOnClickListener(
            View.OnClickListener {
                viewModel.update()
            }
        )

        mRecyclerView = binding.catalogRubricsList
        mRecyclerView.setHasFixedSize(true)
        mLlm = LinearLayoutManager(activity as Context)
        val listener = CatalogViewOnClickListener()
        mAdapter = CatalogAdapter(activity as Context, listener)
        mRecyclerView.layoutManager = mLlm
        // Stable ids must be enabled before the adapter is attached on the next line, because
        // RecyclerView rejects this change once the adapter has observers.
        mAdapter.setHasStableIds(true)
        mRecyclerView.adapter = mAdapter

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Remembers the visible catalog position so it can be restored on the next load
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Past the second row the last visible index is saved, otherwise the first; for
                // example, with rows 5 to 9 visible it saves "9", and near the top with rows 0 to
                // 4 visible it saves "0".
                if (mLlm.findFirstVisibleItemPosition()
                    > 1
                ) {
                    val rbPrefs: RiaBestPrefs = GlobalContext.get().get(
                        RiaBestPrefs::class, null, null
                    )
                    rbPrefs.savedCatalogPos = mLlm.findLastVisibleItemPosition().toString()
                } else {
                    val rbPrefs: RiaBestPrefs = GlobalContext.get().get(
                        RiaBestPrefs::class, null, null
                    )
                    rbPrefs.savedCatalogPos = mLlm.findFirstVisibleItemPosition().toString()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }
        })

        viewModel.catalog.observe(
            viewLifecycleOwner
        ) {
            // The list is changed in place, so this check keeps the search and favorites row from
            // being inserted twice when the same list is delivered again; an empty list also gets
            // the row.
            if (it.catalogItems.firstOrNull() !is CatalogSearchAndFavoritesItem) {
                it.catalogItems.add(
                    0,
                    CatalogSearchAndFavoritesItem(
                        "search_and_favorites_id",
                        "search_and_favorites"
                    )
                )
            }
            mAdapter.setCatalogItems(it.catalogItems)

            val pos = GlobalContext.get().get<RiaBestPrefs>(
                RiaBestPrefs::class, null, null
            ).savedCatalogPos
            // An empty string means no position has been saved yet, so the list stays at the top;
            // a saved value is parsed back to an index with toInt.
            if (pos.length > 0) {
                mRecyclerView.scrollToPosition(
                    pos.toInt()
                )
            }
        }

        viewModel.loadingState.observe(
            viewLifecycleOwner
        ) {
            // The retry view is shown on failure, and also on success when the adapter has no
            // items; every other status shows the list.
            if (it.status == LoadingState.Status.FAILED || (it.status == LoadingState.Status.SUCCESS && (mAdapter.itemCount == 0))) {
                mRepeatLayout.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
            } else {
                mRepeatLayout.visibility = View.GONE
                mRecyclerView.visibility = View.VISIBLE
            }
        }

        // Starts the first load; the results reach the two observers above.
        viewModel.update()

        (context as AppCompatActivity).apply {
            // The toolbar from the binding becomes the action bar, and the catalog title is set
            // only when that action bar exists.
            setSupportActionBar(binding.appBar.toolbar)
            supportActionBar?.let {
                title = getString(R.string.catalog)
                it.setActionBarVisible(false)
            }
        }
        return binding.root
    }

    private fun clearAll() {
        doBugWorkAround()
        // The workaround runs first, while the adapter is still attached, so its
        // notifyDataSetChanged reaches the current adapter before it is removed.
        mRecyclerView.adapter = null
        mRecyclerView.removeAllViews()
    }

    // Stops scrolling and drops recycled views before the adapter is detached
    private fun doBugWorkAround() {
        mRecyclerView.stopScroll()
        mRecyclerView.recycledViewPool.clear()
        mRecyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        "onDestroyView():$this"
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // Only the catalog observer is removed explicitly; the loading state observer is dropped
        // by LiveData when the view lifecycle is destroyed.
        viewModel.catalog.removeObservers(viewLifecycleOwner)
        clearAll()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the favorites item as handled, so the superclass does not see it.
        if (item.itemId == R.id.action_open_favorites) {
            runFavorites()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun runFavorites() {
        // These arguments open the article list in favorites mode with a back button.
        val args = Bundle()
        args.putString("BUNDLE_KEY_FEED_ID", "favorites")
        args.putBoolean("HAS_BACK_BUTTON", true)
        args.putBoolean("IS_FAVORITES", true)
        (this.context as AppCompatActivity).setTitle(R.string.favorite)
        (context as AppCompatActivity).supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fadein, R.anim.fadeout)
            .replace(
                R.id.container_main,
                ListOfArticlesFragment::class.java,
                args,
                ListOfArticlesFragment::class.java.name
            )
            .setTransition(FragmentTransaction.TRANSIT_NONE)
            .commit()
    }
}
