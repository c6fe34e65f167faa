/*
 * Shows articles either as a swipeable pager of full articles or as a single-article fragment,
 * chosen from the starting intent's extras. onCreate builds the views and restores saved state. If
 * the user is authorized it loads at once; otherwise it waits for its own BaseStateEvent.
 * loadArticleFromIntent gets the list from favorites (through a FavoriteBundle event), from search
 * results or a feed, or from the saved cache. A worker thread then posts applyArticles back to the
 * UI thread. EventBus is registered in onCreate and onStart and dropped in onStop. Menu actions
 * read the current article from the single-article fragment first and the pager second.
 */
package ru.belrolia.sp21.ui.activity.articles.view

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.ActivityArticlesBinding
import com.AriaModelThread
import com.ArticlesCache
import com.ArticlesViewModel
import com.AuthChecker
import com.BottomBarController
import com.ClipboardHelper
import com.dordeza.sputnik.R
import de.greenrobot.event.EventBus
import com.FavoriteOperationThread
import com.FeedStorage
import com.LoadStateTask
import com.OneSignalWrapper
import com.ShareHelper
import com.UrlOpener
import com.ThemeResolver
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.ArticleFull
import ru.belrolia.reader4.data.article.ArticleShort
import ru.belrolia.reader4.data.hs.Feed
import ru.belrolia.reader4.event.BaseStateEvent
import ru.belrolia.reader4.event.FavoriteOperationFinishedEvent
import ru.belrolia.reader4.event.IncisionDataExpandEvent
import ru.belrolia.reader4.event.favorite.FavoriteBundle
import ru.belrolia.reader4.event.like_dislike.LikeDislikeOperationFinishedEvent
import ru.belrolia.reader4.event.like_dislike.LikeDislikeOperationStartedEvent
import ru.belrolia.reader5.activity.NavigationBaseActivity
import ru.belrolia.reader5.adapter.ArticlePagerAdapter
import ru.belrolia.reader5.dialog.IncisionExpandedBottomSheetDialog
import ru.belrolia.reader5.fragment.FragmentOneArticle
import ru.belrolia.reader5.settings.findFragment
import ru.belrolia.reader5.settings.replaceFragment
import ru.belrolia.riadata.core.model.IArticle
import ru.belrolia.riadata.settings.di.modules.corePrefs

/**
 * A pager activity showing articles content;
 * depending on the starting intent it shows either a pager of articles
 * or a single article fragment.
 */
class Sp21ArticlesActivity : NavigationBaseActivity() {
    /**
     * Resolved lazily through Koin's viewModel delegate on first access.
     */
    val viewModel: ArticlesViewModel by viewModel()

    lateinit var binding: ActivityArticlesBinding
    /**
     * Null until onCreateOptionsMenu runs, so until then every menu helper quietly does nothing.
     */
    private var optionsMenu: Menu? = null
    /**
     * Set by applyArticles when it lands on a page other than 0, and cleared by the next
     * onPageSelected.
     */
    private var pageChangePending = false

    private var incisionDialog: IncisionExpandedBottomSheetDialog? = null
    /**
     * -1 means no page has been chosen yet, which makes applyArticles work out the page from the
     * article id instead of keeping this value.
     */
    private var currentPosition = -1
    private var isBookmarked = false
    private var pagerAdapter: ArticlePagerAdapter? = null
    /**
     * Taken from the restored id or, failing that, from the intent's "ArticleId" extra; used to
     * pick the first page shown.
     */
    private var initialArticleId: String? = null
    /**
     * Kept so the BaseStateEvent handler can react only to the event instance this activity
     * started.
     */
    private var stateEvent: BaseStateEvent? = null
    /**
     * Filled by restoreState and preferred over the intent id and the feed list, so a recreated
     * activity reopens on the same article and list.
     */
    private var savedArticleId: String? = null
    private var savedArticles: ArrayList<IArticle>? = null
    /**
     * Read from "article_parent_source": 30 takes the favorites path, 10 the search path, and any
     * other value the feed path.
     */
    private var articleParentSource = 0
    /**
     * False in single-article mode, where the favorite menu item stays hidden.
     */
    var isFavoriteAllowed = true
        private set
    private var isFirstLoad = true

    companion object {
        val TAG: String = Sp21ArticlesActivity::class.java.simpleName
        const val HIDDEN_VISIBILITY = View.GONE
        /**
         * Hands the list to the adapter and then picks the page. An already chosen currentPosition
         * is kept. Otherwise the article id is looked up, falling back to 0 when the id is empty
         * or not found. For example, with currentPosition -1 and the id at index 3, the result is
         * page 3, pageChangePending turns true, audio starts for page 3 and the pager jumps there
         * without animation.
         */
        private fun applyArticles(activity: Sp21ArticlesActivity, articleId: String?, articles: List<IArticle>?) {
            val pagerAdapter = activity.pagerAdapter
            if (pagerAdapter != null) {
                pagerAdapter.setArticles(articles)
                pagerAdapter.notifyDataSetChanged()
            }

            var itemIndex = activity.currentPosition
            if (itemIndex == -1) {
                itemIndex = if (!TextUtils.isEmpty(articleId)) {
                    activity.pagerAdapter!!.getIndexById(articleId!!)
                } else 0
                if (-1 == itemIndex) {
                    itemIndex = 0
                }
            }
            if (itemIndex != 0) activity.pageChangePending = true
            activity.currentPosition = itemIndex
            // Audio is started for the chosen index before the pager moves, so it does not wait
            // for onPageSelected.
            activity.startAudio(itemIndex)
            activity.binding.viewPager.setCurrentItem(itemIndex, false)
            activity.setLoadingVisible(false)
        }

        /**
         * Starts a favorites request with a fresh FavoriteBundle; the
         * onEventMainThread(FavoriteBundle) handler below consumes that event type.
         */
        private fun postFavoriteBundle() {
            ApiEngineHelper.getInstance().getFavorites(
                ReaderApp.getAppContext(),
                FavoriteBundle()
            )
        }

        /**
         * Adapter and view changes must run on the UI thread, and this is called from the worker
         * thread started in loadArticlesInBackground.
         */
        private fun postApplyArticles(activity: Sp21ArticlesActivity, articleId: String?, articles: List<IArticle>?) {
            activity.runOnUiThread {
                applyArticles(
                    activity,
                    articleId,
                    articles
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any loading starts, so the BaseStateEvent from LoadStateTask is not
        // missed; onStart later skips registration because isRegistered is checked.
        registerEventBus()
        binding = ActivityArticlesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        // Must run before loadArticleFromIntent, so the saved id and saved list are in place when
        // loading picks its sources.
        restoreState(savedInstanceState)
        binding.progressLayout.progressView.visibility = HIDDEN_VISIBILITY
        pagerAdapter = ArticlePagerAdapter(supportFragmentManager, this)
        binding.viewPager.let {
            it.adapter = pagerAdapter
            it.offscreenPageLimit = 1
            it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Each page change updates the position, rereads the bookmark state and hides
                    // the article actions when the page holds no ArticleFull.
                    setCurrentPosition(position)
                    checkCurrentBookmark()
                    val visible = getArticleAt(position) != null
                    setMenuItemsVisible(visible)
                    if (pageChangePending) {
                        pageChangePending = false
                    }
                }
            })
        }
        // Stays visible until applyArticles, showOneArticleFragment or the state event hides it.
        setLoadingVisible(true)
        if (AuthChecker.isAuthorized()) {
            loadArticleFromIntent()
        } else {
            stateEvent = BaseStateEvent()
            LoadStateTask(stateEvent)
                .executeOnThreadCustomExecutor(LoadStateTask::class.java.simpleName, null)
        }
        // The flag is stored before prompting, so the prompt runs at most once per stored
        // preferences.
        if (!corePrefs().notificationPermissionRequestedFlag) {
            corePrefs().notificationPermissionRequestedFlag = true
            OneSignalWrapper.INSTANCE.promptForPushNotifications(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_article, menu)
        optionsMenu = menu
        // The menu may be created after loading has already decided whether favorites are allowed,
        // so that choice and the bookmark icon are applied again here.
        setFavoriteAllowed(isFavoriteAllowed)
        updateBookmarkIcon()
        BottomBarController.attach(binding.root)
        return true
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: BaseStateEvent) {
        // Reacts only to the exact event this activity launched. Loading is hidden in any case,
        // and the articles load only for status code 2.
        if (stateEvent != null && stateEvent == event) {
            setLoadingVisible(false)
            if (stateEvent!!.statusCode == 2) {
                loadArticleFromIntent()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        } else if (id == R.id.action_favorite) {
            toggleBookmark()
            return true
        } else if (id == R.id.action_ref_copy){
            // With no URL for the current article the action does nothing, but the click is still
            // reported as handled.
            val url = getCurrentUrl()
            if (url != null) ClipboardHelper.copy("", url)
            return true
        } else if (id == R.id.action_article_share) {
            val url = getCurrentUrl()
            if (url != null) ShareHelper.share(this, getCurrentTitle() ?: "", url)
            return true
        } else if (id == R.id.action_open_in_web) {
            val url = getCurrentUrl()
            if (url != null) UrlOpener.open(this, url)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Commits the opened article on every pause, including when the activity is only briefly
        // covered.
        ApiEngineHelper.getInstance().commitOpenedArticle(ReaderApp.getAppContext())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State is saved only when the current page has a non-empty id. The list goes into
        // ArticlesCache under its hashCode, and only that hash goes into the bundle.
        val article = getCurrentArticle()
        val currentArticleId = article?.id
        if (!TextUtils.isEmpty(currentArticleId)) {
            outState.putString("article_id", currentArticleId)
            // keep data across instance destruction/recreation
            val pagerAdapter = pagerAdapter
            if (pagerAdapter != null) {
                val articles = pagerAdapter.originalArticles
                if (articles?.isNotEmpty() == true) {
                    val hashCode = articles.hashCode()
                    ArticlesCache.put(hashCode, articles)
                    // restoreState treats a hash of 0 as "no list", so a list whose hashCode is 0
                    // is not reused.
                    outState.putInt("ArticlesHash", hashCode)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        try {
            // Unregistration errors are printed and ignored, so onStop always goes on to close the
            // dialog.
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismissIncisionDialog()
    }

    /**
     * Uses the pager's current item, which may be 0 even in single-article mode; the getters below
     * ask the fragment first for that reason.
     */
    private fun getCurrentArticle() = getArticleAt(binding.viewPager.currentItem)

    private fun setFavoriteAllowed(allowed: Boolean) {
        isFavoriteAllowed = allowed
        val menu = optionsMenu
        val item = menu?.findItem(R.id.action_favorite)
        item?.isVisible = allowed
    }

    private fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    fun showOneArticleFragment(extras: Bundle?) {
        setLoadingVisible(false)
        val articleFragment = FragmentOneArticle()
        articleFragment.arguments = extras
        replaceFragment(R.id.oneArticleContainer, articleFragment)
    }

    fun checkCurrentBookmark() {
        checkBookmark(getCurrentIssuer(), getCurrentId())
    }

    private fun checkBookmark(issuer: String?, articleId: String?) {
        // If either the issuer or the id is null, isBookmarked and the icon keep their previous
        // state.
        if (issuer != null && articleId != null) {
            isBookmarked = ApiEngineHelper.getInstance().isFavorite(this, issuer, articleId)
            updateBookmarkIcon()
        }
    }

    private fun dismissIncisionDialog() {
        // Dismisses only when isResumedState() reports true, so when it is false the dialog and
        // its reference are kept.
        if (incisionDialog != null && isResumedState()) {
            incisionDialog!!.dismiss()
            incisionDialog = null
        }
    }

    private fun getArticleAt(position: Int): ArticleFull? {
        // Items that are not ArticleFull, or positions the adapter does not resolve, yield null.
        return pagerAdapter?.getArticleByIndex(position) as? ArticleFull
    }

    private fun loadArticlesInBackground(articles: List<IArticle>, articleId: String) {
        val activity = this
        // The thread only posts to the UI thread, so the list is applied after the current
        // main-thread work finishes.
        Thread { postApplyArticles(activity, articleId, articles) }.start()
    }

    private fun getOneArticleFragment(): FragmentOneArticle? {
        return findFragment(R.id.oneArticleContainer) as? FragmentOneArticle
    }

    fun toggleBookmark() {
        val articleId = getCurrentId()
        val articleIssuer = getCurrentIssuer()
        if (articleId != null && articleIssuer != null) {
            // The operation code passed depends on whether the article is a favorite at this
            // moment.
            if (ApiEngineHelper.getInstance().isFavorite(this, articleIssuer, articleId)) {
                FavoriteOperationThread(
                    articleIssuer,
                    articleId,
                    2
                ).start()
            } else {
                FavoriteOperationThread(
                    articleIssuer,
                    articleId,
                    1
                ).start()
            }
            // This is read right after the thread starts, so it may still show the old state;
            // FavoriteOperationFinishedEvent checks the bookmark again when the operation ends.
            isBookmarked = ApiEngineHelper.getInstance().isFavorite(this, articleIssuer, articleId)
            updateBookmarkIcon()
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val savedArticleId = savedInstanceState.getString("article_id")
            // Restores only when a non-empty id was saved and the intent has extras. The cached
            // list is reused only if its hash matches the saved one; otherwise the cache is
            // cleared so a stale list is not shown. For example, with saved hash 42 and cache hash
            // 42 the list is reused, while with cache hash 7 the cache is cleared.
            if (!TextUtils.isEmpty(savedArticleId) && intent.extras != null) {
                this.savedArticleId = savedInstanceState.getString("article_id")
                val articlesHash = savedInstanceState.getInt("ArticlesHash", 0)
                if (articlesHash != 0) {
                    val articles = ArticlesCache.getArticles()
                    if (articles == null || articlesHash != ArticlesCache.getHash()) {
                        ArticlesCache.clear()
                    } else {
                        savedArticles = articles
                    }
                } else {
                    ArticlesCache.clear()
                }
            }
        }
    }

    private fun startAudio(position: Int) {
        // Audio starts only when the article at that position is an ArticleFull with an ariaModel.
        getArticleAt(position)?.ariaModel?.let { AriaModelThread(it) }?.start()
    }

    private fun registerEventBus() {
        // The check keeps the repeated calls from onCreate and onStart from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun getCurrentIssuer(): String? {
        // In single-article mode the fragment's values win; the pager article is only a fallback.
        return getOneArticleFragment()?.ArticleIssuer ?: getCurrentArticle()?.issuer
    }

    private fun setupToolbar() {
        val toolbar = binding.appBarLayout.toolbarLayout.toolbarSimple
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
    }

    private fun getCurrentTitle(): String? {
        return getOneArticleFragment()?.ArticleTitle ?: getCurrentArticle()?.title
    }

    private fun getCurrentId(): String? {
        return getOneArticleFragment()?.ArticleId ?: getCurrentArticle()?.id
    }

    fun getCurrentUrl(): String? {
        return getOneArticleFragment()?.ArticleUrl ?: getCurrentArticle()?.url
    }

    private fun setMenuItemsVisible(itemsVisible: Boolean) {
        optionsMenu?.let {
            val menu = it
            // Favorite needs both a real article page and favorites being allowed.
            menu.findItem(R.id.action_favorite)?.isVisible = itemsVisible && isFavoriteAllowed
            menu.findItem(R.id.action_open_in_web)?.isVisible = itemsVisible
            menu.findItem(R.id.action_article_share)?.isVisible = itemsVisible
            menu.findItem(R.id.action_ref_copy)?.isVisible = itemsVisible

        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        binding.progressLayout.progressView.visibility = if (visible) View.VISIBLE else HIDDEN_VISIBILITY
    }

    private fun updateBookmarkIcon() {
        val bookmarkItem = optionsMenu?.findItem(R.id.action_favorite)
        bookmarkItem?.setIcon(
            ThemeResolver.resolveDrawable(
                this,
                if (isBookmarked) R.drawable.ic_appbar_bookmark_button_on else R.drawable.ic_appbar_bookmark_button
            )
        )
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: FavoriteBundle?) {
        // Empty lists and lists whose first item is an ArticleShort are ignored. Otherwise the
        // pager shows the favorites on the initial article, or on page 0 if that article is not
        // found. The same list is then applied again through the background path, which also
        // starts audio. initialArticleId must be non-null here.
        if (event != null) {
            val favoriteArticles = event.list
            if (favoriteArticles != null && !favoriteArticles.isEmpty()) {
                if (favoriteArticles[0] is ArticleShort) {
                    return
                }
                pagerAdapter!!.let { pga ->
                    pga.setArticles(favoriteArticles)
                    pagerAdapter!!.notifyDataSetChanged()
                    val articleId = initialArticleId
                    val itemIndex = if (!TextUtils.isEmpty(articleId)) {
                        pga.getIndexById(articleId!!)
                    } else 0
                    binding.viewPager.setCurrentItem(if (-1 == itemIndex) 0 else itemIndex, false)
                    checkCurrentBookmark()
                    loadArticlesInBackground(favoriteArticles, initialArticleId!!)
                }
            }
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: FavoriteOperationFinishedEvent) {
        setLoadingVisible(false)
        // Empty messages give no toast, but loading is still hidden and the bookmark is checked
        // again.
        if (!TextUtils.isEmpty(event.message)) {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
        }
        checkCurrentBookmark()
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: LikeDislikeOperationFinishedEvent) {
        setLoadingVisible(false)
        if (!TextUtils.isEmpty(event.message)) {
            Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: LikeDislikeOperationStartedEvent) {
        // Loading is shown only while resumed, and the finished event hides it again.
        if (isResumedState()) {
            setLoadingVisible(true)
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: IncisionDataExpandEvent) {
        // Events that arrive while not resumed are dropped. Any open dialog is dismissed first, so
        // only one is shown at a time.
        if (!isResumedState()) return
        dismissIncisionDialog()
        val dialog = IncisionExpandedBottomSheetDialog().apply {
            bind(event)
            show(supportFragmentManager, "incision_dialog")
        }

        incisionDialog = dialog
    }

    private fun loadArticleFromIntent() {
        intent?.let { receivedIntent ->
            receivedIntent.extras?.let { extras ->
                extras.apply {
                    // The restored id takes precedence over the intent's id.
                    initialArticleId = savedArticleId ?: getString("ArticleId")
                    checkBookmark(getString("Issuer"), initialArticleId)
                    // Either extra switches to single-article mode: the pager is not filled and
                    // favorites are hidden.
                    if (containsKey("is_one_article") || containsKey("is_web_article")) {
                        showOneArticleFragment(extras)
                        setFavoriteAllowed(false)
                    } else {
                        setFavoriteAllowed(true)
                        articleParentSource = receivedIntent.extras!!.getInt(
                            "article_parent_source", 0
                        )
                        val feedFromExtras: Any? = getSerializable("feed")
                        // opened from favorites: the list comes with a FavoriteBundle event
                        if (articleParentSource == 30) {
                            // For favorites the list is not loaded here; it arrives later through
                            // the FavoriteBundle event, so this branch returns early.
                            Thread {
                                postFavoriteBundle()
                            }.start()
                            return
                        }
                        // opened from search results or from a feed
                        if (!TextUtils.isEmpty(initialArticleId) &&
                            (articleParentSource == 10 || feedFromExtras is Feed)
                        ) {
                            // Search results are kept under the fixed "search" key, and feeds are
                            // kept under their own id.
                            val feedId = if (articleParentSource == 10) {
                                "search"
                            } else {
                                (feedFromExtras as Feed).id
                            }

                            // The restored list is used before the stored feed, and the result
                            // must be non-null.
                            val feedArticles = savedArticles ?: FeedStorage.getInstance().getFeed(
                                feedId
                            ).list

                            loadArticlesInBackground(feedArticles!!, initialArticleId!!)
                        }
                    }
                }
            }
        }
    }
}
