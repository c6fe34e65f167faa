/*
 * Shows one feed's articles in a RecyclerView, loaded through NewsViewModel, with a toolbar,
 * pull-to-refresh and a retry view. onCreate reads the feed id and flags from the arguments.
 * onCreateView inflates the binding, registers on EventBus and sets the toolbar title from
 * newsModel. onViewCreated builds the adapter and list, wires the observers and swipe refresh, and
 * starts the first load. Every reload goes through viewModel.update(feedId, hasPinnedTags) with
 * the current newsFeedId, and further pages come from viewModel.nextPage. EventBus events switch
 * the main feed mode, edit pinned tags, reload favorites or recolor the toolbar, and onResume
 * checks stored scopes against the accepted auth version.
 */
package ru.belrolia.reader5.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.MaterialToolbar

import com.BaseFragment
import com.DeviceLayoutHelper
import com.ErrorLogger
import de.greenrobot.event.EventBus
import com.ListOfArticlesBinding
import androidx.core.content.ContextCompat
import com.ReaderStorage
import com.ScopeHelper
import com.Sp21AuthStorage
import com.ThemeResolver

import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.belrolia.reader.R
import ru.belrolia.reader.activity.Sp21GdprUpdatedActivity
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.event.ChangeMainFeedAppearanceEvent
import ru.belrolia.reader4.event.FavoriteOperationFinishedEvent
import ru.belrolia.reader4.event.ToggleBreakingToolbarColor
import ru.belrolia.reader4.event.UpdatePinnedTagsEvent
import ru.belrolia.reader5.adapter.ListOfArticlesAdapter
import ru.belrolia.reader5.dialog.ListOfArticlesMenuBottomSheetDialog
import ru.belrolia.reader5.interfaces.IActionTopBar
import ru.belrolia.reader5.interfaces.IArticlesActivityRunner
import ru.belrolia.reader5.listener.ArticleListClickListener
import ru.belrolia.reader5.listener.FavoritesItemTouchHelperCallback
import ru.belrolia.reader5.listener.ToolbarBackOnClickListener
import ru.belrolia.reader5.observer.PageLoadingStateViewModelObserver
import ru.belrolia.reader5.observer.PageViewModelObserver
import ru.belrolia.reader5.ui.view.TryToReloadView
import ru.belrolia.reader5.ui.viewmodel.NewsViewModel
import ru.belrolia.riadata.core.utils.StarterActivity
import ru.belrolia.riadata.settings.di.modules.feedPrefs

/**
 * Implements IActionTopBar so a host can switch the feed through onTopTabAction.
 */
class ListOfArticlesFragment : BaseFragment(), IActionTopBar {
    /**
     * Found in onViewCreated by R.id.articlesList and stays null until then.
     */
    var articlesList: RecyclerView? = null
    private lateinit var binding: ListOfArticlesBinding
    /**
     * Set only from the arguments and passed unchanged to every update and nextPage call.
     */
    internal var hasPinnedTags = false
        private set
    /**
     * In favorites mode the list allows swipe-to-remove and shows the empty view, pull-to-refresh
     * is off, and the view model loads the "favorites" id.
     */
    private var isFavorites = false
    /**
     * A popular list keeps the primary toolbar color even when breaking news is signalled.
     */
    private var isPopular = false
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Assigned in onViewCreated, so the pinned-tag event and the next-page listener rely on the
     * view having been created.
     */
    internal lateinit var listAdapter: ListOfArticlesAdapter
    private var layoutManager: LinearLayoutManager? = null
    private var swipeLayout: SwipeRefreshLayout? = null
    /**
     * The feed being shown. It can be replaced by the arguments, the main feed preference,
     * "favorites", a main feed mode switch or a top tab action.
     */
    internal var newsFeedId: String? = null
    /**
     * Kept only when the menu is inflated for one of the two main feed ids, so
     * changeOptionsMenuIcon does nothing otherwise.
     */
    var optionsMenu: Menu? = null
    var repeatView: TryToReloadView? = null

    internal val viewModel: NewsViewModel by viewModel()

    /**
     * The true default holds only when there are no arguments: with arguments but no such key,
     * getBoolean returns false and the back icon is removed.
     */
    private var hasBackButton: Boolean = true

    private val toolbarBackOnClickListener = ToolbarBackOnClickListener()

    override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)

        if (arguments != null) {
            newsFeedId = requireArguments().getString(BUNDLE_KEY_FEED_ID)
            hasPinnedTags = requireArguments().getBoolean(HAS_PINNED_TAGS_KEY)
            hasBackButton = requireArguments().getBoolean(HAS_BACK_BUTTON)
            isFavorites = requireArguments().getBoolean(IS_FAVORITES)
            isPopular = requireArguments().getBoolean(IS_POPULAR)
        }

        // A missing or empty id falls back to the main feed id from feedPrefs. For example, an
        // argument of "" becomes feedPrefs().mainFeedId.
        if (newsFeedId.isNullOrEmpty()) {
            newsFeedId = feedPrefs().mainFeedId
        }
    }

    /**
     * Called on the main thread by EventBus through the onEventMainThread naming convention.
     */
    fun onEventMainThread(event: ToggleBreakingToolbarColor) {
        toggleToolbarColor(event.hasBreaking)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the appearance item opens the bottom sheet, and all other items go to the
        // superclass.
        if (item.itemId == R.id.action_change_appearance) {
            showBottomSheet()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // onCreateView can run again when the view is recreated, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding = ListOfArticlesBinding.inflate(inflater)

        // Toolbar navigation clicks go to the shared ToolbarBackOnClickListener.
        toolBar().setNavigationOnClickListener(toolbarBackOnClickListener)

        if (!hasBackButton) {
            toolBar().navigationIcon = null
        }

        // The title comes from the current tab item first, then from toolbarTitle, and is
        // otherwise left unchanged. Favorites then overwrite it with a fixed string. This observer
        // runs alongside the PageViewModelObserver added in onViewCreated.
        viewModel.newsModel.observe(viewLifecycleOwner) {
            if (it.currentTabItem != null) {
                toolBar().title = it.currentTabItem?.title
            } else if (it.toolbarTitle != null) {
                toolBar().title = it.toolbarTitle
            }
            toolBar().visibility = View.VISIBLE

            if (isFavorites) {
                toolBar().title = getString(R.string.favorites_title)
                swipeLayout?.isEnabled = false
                if (it.news.isEmpty()) {
                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.GONE
                }
            }

            // Any new model ends a running pull-to-refresh spinner.
            swipeLayout?.isRefreshing = false

        }
        (context as AppCompatActivity).setSupportActionBar(
            binding.appBar.spToolBar
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets an empty title when the id is null or ReaderStorage has no such feed.
        val feedTitle = newsFeedId?.let {
            ReaderStorage.getFeed(it)?.title
        } ?: ""

        // The host activity must implement IArticlesActivityRunner, or this cast throws
        // ClassCastException.
        val articleListClickListener = ArticleListClickListener(activity as IArticlesActivityRunner)

        val adapter = ListOfArticlesAdapter(requireContext(), articleListClickListener)
        adapter.feedTitle = feedTitle
        adapter.feedId = newsFeedId
        adapter.nextPageListener = nextPageListener
        adapter.isFavorites = isFavorites
        adapter.isPopular = isPopular

        listAdapter = adapter

        articlesList = view.findViewById(R.id.articlesList)
        articlesList?.apply {
            setHasFixedSize(true)

            // The receiver is qualified so the fragment's field, not the RecyclerView's own
            // property, receives the new manager before it is installed below.
            this@ListOfArticlesFragment.layoutManager = LinearLayoutManager(activity)
            // A pool size of 0 for both ad view types means ad holders are never reused from the
            // pool, so every ad row gets a newly created holder.
            recycledViewPool.setMaxRecycledViews(ListOfArticlesAdapter.TYPE_ITEM_ADS, 0)
            recycledViewPool.setMaxRecycledViews(ListOfArticlesAdapter.TYPE_ITEM_ADS_BIG_CARD, 0)
            layoutManager = this@ListOfArticlesFragment.layoutManager
            this.adapter = listAdapter
        }


        swipeLayout = view.findViewById(R.id.swipeLayout)
        repeatView = view.findViewById(R.id.articlesListRepeat)

        // The touch helper needs articlesList and listAdapter, so it is attached only after both
        // are set.
        if (isFavorites) {
            setupItemTouchHelper()
        }


        viewModel.newsModel.observe(
            viewLifecycleOwner,
            PageViewModelObserver(articleListClickListener, listAdapter)
        )

        // This swap comes after adapter.feedId was set, so the adapter keeps the original id while
        // the view model and the loading observer use "favorites".
        if (isFavorites) {
            newsFeedId = "favorites"
        }

        // First load for this view. A null id is sent as an empty string.
        viewModel.update(newsFeedId ?: "", hasPinnedTags)

        // The observer gets the id as it is now, so it does not see later switches made by events
        // or top tabs.
        viewModel.loadingState.observe(
            viewLifecycleOwner,
            PageLoadingStateViewModelObserver(
                newsFeedId,
                listAdapter,
                binding.progressView,
                repeatView,
                swipeLayout
            )
        )

        // Reads newsFeedId when the refresh happens, so it reloads whichever feed is current at
        // that moment.
        val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
            binding.swipeLayout.isRefreshing = true

            newsFeedId?.let {
                viewModel.update(it, hasPinnedTags)
            }
        }

        // The layout must contain R.id.swipeLayout, or this throws.
        swipeLayout!!.apply {
            // The spinner background is a color resolved by ThemeResolver from R.color.stroke.
            setProgressBackgroundColorSchemeColor(
                ThemeResolver.resolveColor(
                    requireContext(),
                    R.color.stroke
                )
            )
            setColorSchemeResources(R.color.tint_primary, R.color.tint_tertiary)
            setOnRefreshListener(onRefreshListener)
        }

        // Favorites only get the favorites texts and no retry click. Other feeds hide the retry
        // view at start, and its button hides it again and runs the same refresh as a swipe.
        if (isFavorites) {
            repeatView?.displayFavoritesTexts()
        } else {
            val repeatClickListener = View.OnClickListener {
                swipeLayout?.isRefreshing = true
                repeatView?.visibility = View.GONE
                onRefreshListener.onRefresh()
            }

            repeatView?.let {
                it.setTryReloadClickListener(repeatClickListener)
                it.visibility = View.GONE
            }
        }
    }

    /**
     * Tints the status bar and four app bar parts together. Tertiary is used only when isBreaking
     * is true and isPopular is false, so breaking=true with popular=true stays primary. It uses
     * the binding, so it must be called after onCreateView.
     */
    fun toggleToolbarColor(isBreaking: Boolean) {
        val window: Window =
            requireActivity().window
        // Android applies statusBarColor only while this window flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        if (!isBreaking || isPopular) {
            window.statusBarColor = ContextCompat.getColor(ReaderApp.getInstance(), R.color.tint_primary)
        } else {
            window.statusBarColor = ContextCompat.getColor(ReaderApp.getInstance(), R.color.tint_tertiary)
        }

        if (isBreaking && !isPopular) {
            // Color resources are loaded through getDrawable, so each background becomes a color
            // drawable.
            binding.appBar.topBackground.background = ContextCompat.getDrawable(
                ReaderApp.getInstance(),
                R.color.tint_tertiary
            )
            binding.appBar.spToolBar.background = ContextCompat.getDrawable(ReaderApp.getInstance(), R.color.tint_tertiary)
            binding.appBar.bottomBackground.background = ContextCompat.getDrawable(
                ReaderApp.getInstance(),
                R.color.tint_tertiary
            )
            binding.appBar.collapsingToolbar.apply {
                background = ContextCompat.getDrawable(ReaderApp.getInstance(), R.color.tint_tertiary)
                contentScrim = ContextCompat.getDrawable(ReaderApp.getInstance(), R.color.tint_tertiary)
            }

        } else {
            binding.appBar.topBackground.background = ContextCompat.getDrawable(
                ReaderApp.getInstance(),
                R.color.tint_primary
            )
            binding.appBar.spToolBar.background = ContextCompat.getDrawable(ReaderApp.getInstance(), R.color.tint_primary)
            binding.appBar.bottomBackground.background = ContextCompat.getDrawable(
                ReaderApp.getInstance(),
                R.color.tint_primary
            )
            binding.appBar.collapsingToolbar.apply {
                background = ContextCompat.getDrawable(ReaderApp.getInstance(), R.color.tint_primary)
                contentScrim = ContextCompat.getDrawable(ReaderApp.getInstance(), R.color.tint_primary)
            }
        }
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, while viewLifecycleOwner is still available for
        // removing the observers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        viewModel.loadingState.removeObservers(viewLifecycleOwner)
        viewModel.newsModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    /**
     * Для обновления отображения кнопки в меню
     */
    fun onEventMainThread(event: ChangeMainFeedAppearanceEvent) {
        // Mode 1 selects MAIN_FEED_ID1 with the day-news message. Any other mode selects
        // MAIN_FEED_ID2 with the main-view message.
        changeOptionsMenuIcon()
        val message: String
        if (event.mainFeedMode == 1) {
            message = resources.getString(R.string.main_feed_view_daynews)
            newsFeedId = MAIN_FEED_ID1
        } else {
            message = resources.getString(R.string.main_feed_view_main)
            newsFeedId = MAIN_FEED_ID2
        }

        newsFeedId?.let {
            viewModel.update(it, hasPinnedTags)
        }

        // The toast is posted to the main looper and appears 1000 ms after the feed update is
        // requested.
        Handler(Looper.getMainLooper()).postDelayed(
            { makeCustomToast(Toast.LENGTH_SHORT, message) },
            1000
        )
    }

    private fun changeOptionsMenuIcon() {
        optionsMenu?.also { menu ->
            val menuOption = menu.findItem(R.id.action_change_appearance)
            // The icon follows the stored menuMode preference, not the mode carried by the event.
            val menuMode = feedPrefs().menuMode

            if (menuMode == 1) {
                menuOption?.setIcon(R.drawable.ic_editor_pick_top)
            } else {
                menuOption?.setIcon(R.drawable.ic_most_recent_top)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu exists only while the current id is "top-stories" or "latest" at the time the
        // menu is created.
        if (newsFeedId == MAIN_FEED_ID1 || newsFeedId == MAIN_FEED_ID2) {
            inflater.inflate(R.menu.menu_list_of_articles, menu)
            optionsMenu = menu
            changeOptionsMenuIcon()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun makeCustomToast(duration: Int, msg: String) {
        // If makeText throws, the error is logged and no toast is shown.
        val toast: Toast? = try {
            Toast.makeText(ReaderApp.getInstance(), msg, duration)
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }

        if (toast != null) {
            // Centered, with a vertical offset of 80 dp converted to pixels.
            toast.setGravity(Gravity.CENTER, 0, DeviceLayoutHelper.dpToPx(80))
            val toastView = toast.view
            // Without a custom view the plain toast is shown. With a view, the toast is shown only
            // when its message TextView is found.
            if (toastView != null) {
                toastView.setBackgroundResource(R.drawable.bg_rounded_custom_toast)
                val toastMessage = toastView.findViewById<TextView>(android.R.id.message)
                if (toastMessage != null) {
                    toastMessage.setPadding(
                        DeviceLayoutHelper.dpToPx(10),
                        DeviceLayoutHelper.dpToPx(10),
                        DeviceLayoutHelper.dpToPx(10),
                        DeviceLayoutHelper.dpToPx(10)
                    )
                    toastMessage.setTextColor(
                        ContextCompat.getColor(
                            ReaderApp.getInstance(),
                            R.color.label_on_tint
                        )
                    )
                    toast.show()
                }
            } else {
                toast.show()
            }
        }
    }

    /**
     *
     * Listener для усановки/удаления пинованых тегов из ленты
     */
    fun onEventMainThread(pinnedTagsEvent: UpdatePinnedTagsEvent) {
        // addTag true inserts the tag item into the adapter, and false removes it.
        if (pinnedTagsEvent.addTag) {
            listAdapter.addPinnedTag(pinnedTagsEvent.tagItem)
        } else {
            listAdapter.removePinnedTag(pinnedTagsEvent.tagItem)
        }
    }

    fun onEventMainThread(event: FavoriteOperationFinishedEvent) {
        // Resets the toolbar to primary and reloads the current feed. newsFeedId must be non-null
        // here.
        toggleToolbarColor(false)
        viewModel.update(newsFeedId!!, hasPinnedTags)

        listAdapter.itemCount
    }

    override fun onResume() {
        super.onResume()

        /*
            Extra check for GDPR
         */
        val scopes = ReaderStorage.getStoredValue()
        // The check runs only when either stored string exists and the stored scopes are
        // non-empty. If no accepted version is stored, nothing happens.
        if (
            (ReaderStorage.getStoredString(90) != null
                    || ReaderStorage.getStoredString(430) != null
                    ) && scopes != null && scopes.isNotEmpty()
        ) {
            val version = Sp21AuthStorage.getAuthVersionAccepted()
            if (version != null) {
                val scopesToCheck = ScopeHelper.normalize(version)
                // The normalized scopes of the accepted version must equal the stored scopes.
                // Null, empty or different scopes trigger the update screen.
                if (scopesToCheck == null ||
                    scopesToCheck.isEmpty() ||
                    scopes != scopesToCheck
                ) {
                    // The built starter, with NEW_TASK and CLEAR_TOP, is posted on the application
                    // event bus instead of being started here.
                    ReaderApp.getInstance().eventBus.post(
                        StarterActivity.StarterActivityBuilder(Sp21GdprUpdatedActivity::class.java)
                            .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .build()
                    )
                }
            }
        }
    }

    /**
     * Reads the binding, so it is valid only after onCreateView has run.
     */
    fun toolBar(): MaterialToolbar {
        return binding.appBar.spToolBar
    }

    override fun onTopTabAction(feedId: String) {
        // Shows the spinner, makes feedId the current feed, resets the toolbar color and reloads.
        // Later refreshes use this id too.
        binding.swipeLayout.isRefreshing = true
        newsFeedId = feedId
        toggleToolbarColor(false)
        viewModel.update(newsFeedId!!, hasPinnedTags)
    }

    /**
     * Created on first access in onViewCreated. listAdapter and newsFeedId are read when the click
     * happens, not when the listener is created.
     */
    private val nextPageListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The loading row is shown before the next page is requested. With a null id, no
                // request is made.
                listAdapter.startShowLoadNextPage()
                newsFeedId?.also {
                    viewModel.nextPage(it, hasPinnedTags)
                }
            }
        }
    }

    private fun setupItemTouchHelper() {
        // No drag directions and only left swipes, handled by the favorites callback with
        // listAdapter.
        val callback = FavoritesItemTouchHelperCallback(
            0, ItemTouchHelper.LEFT, listAdapter
        )
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(articlesList)
    }

    private fun showBottomSheet() {
        val bottomSheetDialog = ListOfArticlesMenuBottomSheetDialog()
        // Shown through the parent fragment manager.
        bottomSheetDialog.show(parentFragmentManager)
    }

    companion object {
        /**
         * Argument keys read in onCreate.
         */
        const val BUNDLE_KEY_FEED_ID = "BUNDLE_KEY_FEED_ID"
        const val HAS_PINNED_TAGS_KEY = "HAS_PINNED_TAGS"
        const val HAS_BACK_BUTTON = "HAS_BACK_BUTTON"
        const val IS_FAVORITES = "IS_FAVORITES"
        const val IS_POPULAR = "IS_POPULAR"
        const val POPULAR_FEED_ID = "popular"
        /**
         * The two main feed ids select the options menu and are chosen by
         * ChangeMainFeedAppearanceEvent.
         */
        const val MAIN_FEED_ID1 = "top-stories"
        const val MAIN_FEED_ID2 = "latest"
    }
}
