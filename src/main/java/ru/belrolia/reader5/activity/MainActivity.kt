/*
 * Runs the reader's main screen: a bottom navigation bar whose tabs swap fragments into the main
 * container, plus two overlays shown on the first visit to a tab. BottomNavigationBarListener
 * calls the onSelected methods. Each builds a bundle and calls changeFragment, which replaces the
 * container content only while the activity is resumed and then sets the bar title. onCreate
 * registers with EventBus and reads the launching intent for a breaking-news article or a widget
 * flag. onResume either loads the feed at once or first runs an asynchronous state load, whose
 * BaseStateEvent result arrives back through EventBus.
 */
package ru.belrolia.reader5.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ActivityInjector
import com.ActivityPreparer
import com.AnalyticsEvent
import com.Analytics
import com.AuthChecker
import com.AuthTokenStore
import com.BottomBarController
import com.BreakingMapper
import com.ChatDraftStore
import androidx.core.content.ContextCompat
import de.greenrobot.event.EventBus
import com.ExitManager
import com.ListUtils
import com.LoadStateTask
import com.RtlChecker
import com.ThemeResolver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException

import ru.belrolia.reader.R
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.comment.ChatRoomsNotificationStateResponse
import ru.belrolia.reader4.data.hs.Feed
import ru.belrolia.reader4.event.BaseStateEvent
import ru.belrolia.reader4.event.OpenChatArticleEvent
import ru.belrolia.reader4.event.feed.ShowNewsPageFragment
import ru.belrolia.reader4.event.feed.UpdateFeedBarTitle
import ru.belrolia.reader4.util.parse.ChatRoomsNotificationsStateResponseDeserializer
import ru.belrolia.reader5.asynctask.ChatGetNotificationsTask
import ru.belrolia.reader5.fragment.ChatRoomsListFragment
import ru.belrolia.reader5.interfaces.IActionBottomBar
import ru.belrolia.reader5.listener.BottomNavigationBarListener
import ru.belrolia.reader5.settings.ProfileProviderActivity
import ru.belrolia.reader5.settings.account.FragmentSettingsAccount
import ru.belrolia.reader5.settings.base.BaseSettingsFragment
import ru.belrolia.reader5.settings.main.FragmentSettingsUserLoggedOut
import ru.belrolia.reader5.ui.fragment.CatalogFragment
import ru.belrolia.reader5.ui.fragment.FeedFragment
import ru.belrolia.reader5.ui.fragment.ListOfArticlesFragment
import ru.belrolia.reader5.ui.fragment.PagerArticlesFragment
import ru.belrolia.reader5.util.NewsHolderStorage
import ru.belrolia.riadata.core.model.IArticle
import ru.belrolia.riadata.informer.Breaking
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.riadata.settings.di.modules.feedPrefs
import ru.belrolia.riadata.settings.di.modules.showTutorial

class MainActivity : ProfileProviderActivity(), IActionBottomBar {
    /**
     * Set from the launching intent's "isFromWidget" extra. onResume clears it before opening the
     * article, so the widget article opens on one resume only.
     */
    private var isOpenFromWidget = false
    private lateinit var bottom_navigation: BottomNavigationView
    private lateinit var mExitManager: ExitManager
    private lateinit var mChatRoomSwipeTutorialLayout: RelativeLayout
    private lateinit var mChatRoomSwipeTutorialImage: ImageView
    private lateinit var mChatRoomSwipeTutorialButton: TextView
    private lateinit var mViewFeedTutorialLayout: RelativeLayout
    private lateinit var mViewFeedTutorialImage: ImageView
    private lateinit var mViewFeedTutorialText: TextView
    private lateinit var mViewFeedTutorialButton: TextView
    /**
     * Nullable; when the container view is missing, a Breaking extra in the launching intent opens
     * nothing.
     */
    private var mMainContainer: View? = null

    /**
     * The event object handed to LoadStateTask. It is created on first need and reused on later
     * resumes, and it is compared against incoming BaseStateEvents so that only this activity's
     * own load result is acted on.
     */
    private var mFinishedLoadingHsEvent: BaseStateEvent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Preparation and injection both run before super.onCreate and before the layout is set.
        ActivityPreparer.prepare(this)
        ActivityInjector.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_the_b)

        // The isRegistered check prevents a second register call; onDestroy unregisters behind the
        // same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mExitManager = ExitManager(this)
        mMainContainer = findViewById(R.id.container_main)

        val intent: Intent? = getIntent()
        if (intent != null) {
            val breakingObject = intent.getSerializableExtra("BreakingObject")
            // A Breaking extra is mapped to a linked article. If the mapping gives non-null, its
            // id, url, publish time as text, issuer and title are bundled with isArticleLoaded
            // false and passed to showOneArticle.
            if (breakingObject is Breaking) {
                mMainContainer?.let {
                    // Posting defers opening the article to the container's message queue, so it
                    // runs after the rest of onCreate, including the navigation setup below.
                    it.post {
                        val breaking = BreakingMapper.toLinkedArticle(breakingObject)
                        if (breaking != null) {
                            val bundle = Bundle()
                            bundle.putString("ArticleId", breaking.linkedArticleId)
                            bundle.putString("Url", breaking.url)
                            bundle.putString("PublishedAt", "${breaking.publishedAt}")
                            bundle.putString("Issuer", breaking.linkedArticleIssuer)
                            bundle.putString(
                                "Title",
                                breaking.linkedArticleTitle
                            )
                            bundle.putBoolean("isArticleLoaded", false)
                            showOneArticle(bundle)
                        }
                    }
                }
            }
            isOpenFromWidget = intent.getBooleanExtra("isFromWidget", false)
        }
        bottom_navigation = findViewById(R.id.bottom_navigation)

        // A null tint list leaves the tab icons in their own drawable colours instead of tinting
        // them by selection state.
        bottom_navigation.itemIconTintList = null
        bottom_navigation.setOnNavigationItemSelectedListener(BottomNavigationBarListener(this))
        // Marks the main tab at start. The feed content itself comes from onResume through
        // loadOnResume, which posts onSelectedMain.
        bottom_navigation.selectedItemId = R.id.page_main
        BottomBarController.attachActivity(this)
        BottomBarController.attachNavigationView(bottom_navigation)
        // Only the chat tutorial views are bound here. The feed tutorial views are bound in
        // onSelectedMain, so the mViewFeedTutorial fields must not be read before that method's
        // first-visit branch has run.
        initChatRoomSwipeTutorial()
    }

    private fun initChatRoomSwipeTutorial() {
        mChatRoomSwipeTutorialLayout = findViewById(R.id.chat_rooms_swipe_tutorial_layout)
        mChatRoomSwipeTutorialImage = findViewById(R.id.chat_rooms_swipe_tutorial_image)
        mChatRoomSwipeTutorialButton = findViewById(R.id.chat_rooms_swipe_tutorial_button)
        // Dismissing only hides the overlay. It shows again only while the showTutorial flag is
        // empty.
        mChatRoomSwipeTutorialButton.setOnClickListener { mChatRoomSwipeTutorialLayout.visibility = View.GONE }
    }

    private fun initFeedModeTutorial() {
        mViewFeedTutorialLayout = findViewById(R.id.feed_sort_tutorial_layout)
        mViewFeedTutorialImage = findViewById(R.id.feed_sort_tutorial_image)
        mViewFeedTutorialText = findViewById(R.id.feed_sort_tutorial_text)
        mViewFeedTutorialButton = findViewById(R.id.feed_sort_tutorial_button)
        mViewFeedTutorialButton.setOnClickListener { mViewFeedTutorialLayout.visibility = View.GONE }
    }

    override fun onSelectedMain() {
        // The feed-sort overlay appears only while its stored flag is empty. Storing "1" at the
        // end keeps it from appearing on later visits.
        if (feedPrefs().showFeedSortTutorial.isEmpty()) {
            initFeedModeTutorial()
            mViewFeedTutorialLayout.visibility = View.VISIBLE
            // In right-to-left layouts a mirrored drawable replaces the default tutorial image.
            if (RtlChecker.isRtl()) {
                mViewFeedTutorialImage.setImageDrawable(
                    ThemeResolver.resolveDrawable(
                        this,
                        R.drawable.tutorial_feed_mode_rtl
                    )
                )
            }

            mViewFeedTutorialText.applyScaledFont(R.style.feed_mode_tutorial_button_sp21)
            mViewFeedTutorialButton.applyScaledFont(R.style.feed_mode_tutorial_button_sp21)

            feedPrefs().showFeedSortTutorial = "1"
        }
        Analytics.getInstance().track(
            ReaderApp.getInstance(),
            "Feed",
            AnalyticsEvent.Builder()
                .put("Icon", "Press").build()
        )
        // The tag is the class name plus "top-stories", and the popular tab uses the class name
        // plus "popular". The two list fragments therefore get different tags, and neither matches
        // the plain class name that wasRemovedListArticlesFromCatalog looks up.
        val bundle = Bundle()
        bundle.putString("BUNDLE_KEY_FEED_ID",
            feedPrefs().mainFeedId
        )
        bundle.putBoolean("HAS_BACK_BUTTON", false)
        changeFragment(
            ListOfArticlesFragment::class.java,
            bundle,
            getString(R.string.bottom_bar_main),
            ListOfArticlesFragment::class.java.name + "top-stories"
        )
    }

    override fun onSelectedPopular() {
        Analytics.getInstance().track(
            ReaderApp.getInstance(),
            "Popular",
            AnalyticsEvent.Builder()
                .put("Icon", "Press")
                .build()
        )
        restoreStatusbarColor()
        val bundle = Bundle()
        // The popular list reuses ListOfArticlesFragment, with the fixed feed id "popular" and the
        // IS_POPULAR flag.
        bundle.putString("BUNDLE_KEY_FEED_ID", "popular")
        bundle.putBoolean("HAS_BACK_BUTTON", false)
        bundle.putBoolean("IS_POPULAR", true)
        changeFragment(
            ListOfArticlesFragment::class.java,
            bundle,
            getString(R.string.popular),
            ListOfArticlesFragment::class.java.name + "popular"
        )
    }

    override fun onSelectedCatalog() {
        Analytics.getInstance().track(
            ReaderApp.getInstance(),
            "Catalog",
            AnalyticsEvent.Builder()
                .put("Icon", "Press")
                .build()
        )
        restoreStatusbarColor()
        // No bundle and no destTag, so the fragment's tag becomes CatalogFragment's class name.
        changeFragment(CatalogFragment::class.java, null, getString(R.string.catalog))
    }

    override fun onSelectedChats() {
        restoreStatusbarColor()
        // showTutorial is a separate stored flag from the feed-sort one. The first visit to chats
        // shows the swipe overlay and then sets it to "1".
        if (showTutorial.isEmpty()) {
            mChatRoomSwipeTutorialLayout.visibility = View.VISIBLE
            if (RtlChecker.isRtl()) {
                mChatRoomSwipeTutorialImage.setImageDrawable(
                    ThemeResolver.resolveDrawable(
                        this,
                        R.drawable.tutorial_swipe_chat_rtl
                    )
                )
            }

            mChatRoomSwipeTutorialButton.applyScaledFont(
                R.style.chat_room_swipe_tutorial_button_sp21
            )

            showTutorial = "1"
        }
        val bundle = Bundle()
        bundle.putBoolean("HAS_BACK_BUTTON", false)
        changeFragment(ChatRoomsListFragment::class.java, bundle, getString(R.string.bottom_bar_chats))
    }

    override fun onSelectedMore() {
        Analytics.getInstance().track(
            ReaderApp.getInstance(),
            "SettingsScreen",
            AnalyticsEvent.Builder()
                .put("Icon", "Press")
                .build()
        )
        restoreStatusbarColor()
        // The settings main screen: the account's when logged in, else the logged-out one.
        val settings = if (AuthChecker.isLoggedIn()) FragmentSettingsAccount::class.java else FragmentSettingsUserLoggedOut::class.java
        changeFragment(settings, null, getString(R.string.settings_title))
    }

    private fun setupScheme() {
    }

    private fun updateBarBg() {
    }

    private fun restoreStatusbarColor() {
        // The flag lets the window draw the system bar background, so the statusBarColor set next
        // can take effect. The colour is resolved through the application instance.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        window.statusBarColor = ContextCompat.getColor(ReaderApp.getInstance(), R.color.tint_primary)
    }

    fun onEventMainThread(event: ShowNewsPageFragment) {
        var feedId: String? = null
        var feedTitle: String? = null
        // A non-empty "feed_id" intent extra is used first, with no title. Otherwise the default
        // feed's id and title are used when its id is non-empty. If neither source gives an id,
        // nothing is shown.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("feed_id"))) {
            feedId = intent.getStringExtra("feed_id")
        }
        if (feedId == null) {
            val feed = AuthChecker.getDefaultFeed()
            if (feed != null && !TextUtils.isEmpty(feed.id)) {
                feedId = feed.id
                feedTitle = feed.title
            }
        }
        if (feedId == null) return
        showFeedFragment(feedId, feedTitle)
    }

    private val newsPageFragment: FeedFragment?
        private get() {
            // Found by the class-name tag that changeFragment gives it, because showFeedFragment
            // passes no destTag. When it is absent this is null, and currentArticles and
            // currentFeed return null too.
            return supportFragmentManager.findFragmentByTag(FeedFragment::class.java.name) as FeedFragment?
        }

    val currentArticles: ArrayList<IArticle>?
        get() {
            val newsPageFragment = newsPageFragment
            return newsPageFragment?.articles
        }

    val currentFeed: Feed?
        get() {
            val newsPageFragment = newsPageFragment
            return newsPageFragment?.currentFeed
        }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning false means no options menu is displayed.
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home button goes through the same handling as the back key. It is reported as
        // consumed even when onBackOrHomeNavigated changed nothing.
        if (id == android.R.id.home) {
            onBackOrHomeNavigated()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun onEvent(event: UpdateFeedBarTitle?) {
        // The event's title is tried as chat-room notification JSON with a dedicated deserializer,
        // and a parse failure yields null. In every case the raw title, null included, becomes the
        // activity title.
        if (event == null) return
        val roomId = event.title
        if (roomId != null) {
            var response: ChatRoomsNotificationStateResponse? = null
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    ChatRoomsNotificationStateResponse::class.java,
                    ChatRoomsNotificationsStateResponseDeserializer()
                )
                .create()

            response = try {
                gson.fromJson(roomId, ChatRoomsNotificationStateResponse::class.java)
            } catch (e: JsonParseException) {
                null
            }
            var roomState: MutableList<Any?>? = null
            if (response != null) {
                roomState = ArrayList<Any?>()
                roomState.addAll(response.roomStates)
            }
        }
        setTitle(roomId)
    }

    override fun onPause() {
        // Values are committed before the base class pauses.
        ApiEngineHelper.getInstance().commitDutyValues()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        applyFontScale()
        var firstOpen = false
        var feedFragmentIsObtained = false
        var fragment: Fragment? = null
        // An empty fragment list counts as a first open. Otherwise the last fragment in the
        // manager's list is treated as the one on top.
        if (supportFragmentManager.fragments.isEmpty()) {
            firstOpen = true
        } else {
            fragment = ListUtils.lastOrNull(supportFragmentManager.fragments)
        }
        if (fragment != null) {
            if (fragment.javaClass == FeedFragment::class.java) {
                feedFragmentIsObtained = true
            } else if (fragment is BaseSettingsFragment) {
                onSelectedMore()
            }
        }
        // The feed is loaded only on a first open or when FeedFragment is on top. If the state is
        // not loaded yet, LoadStateTask runs and its outcome arrives in
        // onEventMainThread(BaseStateEvent), which calls loadOnResume.
        if (firstOpen || feedFragmentIsObtained) {
            if (AuthChecker.isHsLoaded()) {
                loadOnResume()
            } else {
                if (mFinishedLoadingHsEvent == null) {
                    mFinishedLoadingHsEvent = BaseStateEvent()
                }

                // Асинхронное прохождение авторизации.
                LoadStateTask(mFinishedLoadingHsEvent)
                    .executeOnThreadCustomExecutor(LoadStateTask::class.java.simpleName, null)
            }

            // Показываем полную новость, если переход с виджета
            if (isOpenFromWidget) {
                // Cleared before the article is shown, so a later resume does not reopen it.
                isOpenFromWidget = false
                showOneArticle(getIntent().extras!!)
            }
        }

        val token = AuthTokenStore.getToken()
        // Chat notifications are requested on each resume when the stored token is non-empty.
        if (token!!.length > 0) ChatGetNotificationsTask(token, null).executeOnThreadCustomExecutor("")
    }

    private fun loadOnResume() {
        // The main tab is reloaded when no feed fragment is attached or when the draft store asks
        // for a reload. The reload flag is cleared first, and onSelectedMain is posted 100 ms
        // later on the navigation view.
        if (newsPageFragment == null || ChatDraftStore.isReloadRequired()) {
            ChatDraftStore.setReloadRequired(false)
            bottom_navigation.postDelayed({ onSelectedMain() }, 100)
        }
        setupScheme()
    }

    private fun showFeedFragment(feedId: String, feedTitle: String?) {
        // An empty feed id opens nothing.
        if (TextUtils.isEmpty(feedId)) return
        val bundle = Bundle()
        bundle.putString("feedId", feedId)
        changeFragment(FeedFragment::class.java, bundle, feedTitle)
    }

    /**
     * Обновить фрагмент
     *
     * @param newClass   Класс нового фрагмента
     * @param bundle     данные
     * @param title      заголовок для ПанелиДейтвий
     * @param destTag    тег фрагмента для возврата (тег должен совпадать!)
     */
    private fun changeFragment(
        newClass: Class<out Fragment>,
        bundle: Bundle?,
        title: String?,
        destTag: String? = null
    ) {
        // While the activity is not resumed the whole switch is skipped, including the title
        // update.
        if (!isResumedState()) return

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.fadein,
            R.anim.fadeout
        )

        // A null or empty destTag falls back to the class name. For example, the catalog tab is
        // tagged with CatalogFragment's class name, and the main tab with ListOfArticlesFragment's
        // name plus "top-stories".
        var tag = if (destTag == null || destTag.isEmpty()) newClass.name else destTag
        fragmentTransaction.replace(
            R.id.container_main,
            newClass,
            bundle,
            tag
        )
        fragmentTransaction.setTransition(0)
        fragmentTransaction.commit()

        // Название в самом апп бар
        setTitle(title)
    }

    private fun wasInArticlesOfCatalog(): Boolean {
        val fragmentByTag =
            supportFragmentManager
                .findFragmentByTag(PagerArticlesFragment::class.java.name)
        // This counts as handled only when the pager fragment exists and its closeIfTitleShows
        // returns true.
        return fragmentByTag != null && (fragmentByTag as PagerArticlesFragment).closeIfTitleShows()
    }

    /**
     * Removes the articles list fragment opened from the catalog
     *
     * @return true if was removed
     */
    private fun wasRemovedListArticlesFromCatalog(): Boolean {
        val fragmentByTag =
            supportFragmentManager
                .findFragmentByTag(ListOfArticlesFragment::class.java.name)
        if (fragmentByTag != null) {
            // Unlike changeFragment, this removal still runs after the instance state has been
            // saved, so it may be missing when that state is restored.
            supportFragmentManager.beginTransaction()
                .remove(fragmentByTag)
                .commitAllowingStateLoss()
            return true
        }
        return false
    }

    /**
     * Волшебный мутод для обработки подматывания назад на лету
     *
     * @return true - действие выполнено
     */
    private fun onBackOrHomeNavigated(): Boolean {
        // Order matters. Removing a catalog article list returns to the catalog tab; otherwise the
        // pager may close its title view. A false result lets the caller fall through to its own
        // handling.
        if (wasRemovedListArticlesFromCatalog()) {
            onSelectedCatalog()
            return true
        }
        if (wasInArticlesOfCatalog()) return true
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // The exit manager is released before the base class is destroyed, and the news holder
        // storage is cleared afterwards.
        mExitManager.release()
        super.onDestroy()
        NewsHolderStorage.clear()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBackOrHomeNavigated()) return true
            // A back press that nothing here consumed is passed to the exit manager, which decides
            // the result.
            return mExitManager.handleKeyUp(event)
        }
        return super.onKeyUp(keyCode, event)
    }

    fun applyFontScale() {
        val menu = bottom_navigation.menu
        // Each tab's item view is found by its menu item id. Both its large and small labels get
        // the scaled paragraph style again on every resume, so a changed font scale takes effect.
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            val itemView = bottom_navigation.findViewById<View>(menuItem.itemId)

            itemView.findViewById<TextView>(R.id.navigation_bar_item_large_label_view).applyScaledFont(R.style.paragraph_3_m)

            itemView.findViewById<TextView>(R.id.navigation_bar_item_small_label_view).applyScaledFont(R.style.paragraph_3_m)
        }
    }

    fun onEvent(event: OpenChatArticleEvent) {
        val bundle = Bundle()
        // Article fields are added only when both the id and the issuer are present. Otherwise an
        // empty bundle is passed to showOneArticle.
        if (event.articleId != null && event.articleIssuer != null) {
            bundle.putInt("article_parent_source", 0)
            bundle.putString("ArticleId", event.articleId)
            bundle.putString("Url", event.articleUrl)
            bundle.putString("Issuer", event.articleIssuer)
        }
        showOneArticle(bundle)
    }

    fun onEventMainThread(event: BaseStateEvent) {
        // Events are ignored unless they equal this activity's own pending load event. Status code
        // 2 starts the feed through loadOnResume; any other code finishes the activity.
        if (mFinishedLoadingHsEvent == null || mFinishedLoadingHsEvent != event) return
        if (mFinishedLoadingHsEvent!!.statusCode == 2) {
            // Стартуем работу с лентами только в момент готовности HS
            loadOnResume()
        } else {
            finish()
        }
    }
}
