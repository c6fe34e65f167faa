/*
 * Shows one article's body in a vertical RecyclerView and drives its loading, retry and
 * tag/linked-article navigation. onViewCreated reads the arguments, registers on the EventBus and
 * either starts loading at once, when the user is logged in, or first runs LoadStateTask and waits
 * for its BaseStateEvent. Loads are started through ArticleRequests or ArticleLoadManager, and
 * results come back as EventBus events that are accepted only when their id matches mCallbackId or
 * mTagCallbackId. The matched result decides between filling the adapter, opening the URL
 * elsewhere, and showing the reload panel or snackbar, whose retry buttons repeat the request.
 */
package ru.belrolia.reader5.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Analytics
import com.AnalyticsEvent
import com.AriaThread
import com.ArticleActivityCallback
import com.ArticleLoadManager
import com.ArticleRequests
import com.AuthChecker
import com.BaseFragment
import de.greenrobot.event.EventBus
import com.LinkedArticleListener
import com.LoadArticleRunnable
import com.LoadStateTask
import com.TagSelectionListener
import com.UrlOpener
import com.google.android.material.snackbar.Snackbar
import ru.belrolia.reader5.ui.view.ProgressViewBest
import ru.belrolia.reader.R
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.ArticleFull
import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.reader4.data.article.TagItem
import ru.belrolia.reader4.data.article.body.LinkedArticleItem
import ru.belrolia.reader4.event.BaseStateEvent
import ru.belrolia.reader4.event.CallbackEvent
import ru.belrolia.reader4.event.FavoriteOperationFinishedEvent
import ru.belrolia.reader4.event.FullArticleEvent
import ru.belrolia.reader4.event.TagCallbackEvent
import ru.belrolia.reader4.event.like_dislike.LikeDislikeOperationFinishedEvent
import ru.belrolia.reader4.event.like_dislike.LikeDislikeOperationStartedEvent
import ru.belrolia.reader4.event.settings.DoResetStyle
import ru.belrolia.reader5.activity.BestTagActivity
import ru.belrolia.reader5.adapter.ArticleAdapter
import ru.belrolia.reader5.dialog.IncisionExpandedBottomSheetDialog
import ru.belrolia.reader5.ui.view.TryToReloadView
import ru.belrolia.reader5.util.ScreenDeepViewListener
import ru.belrolia.reader5.util.TagItemExtention
import ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity

class FragmentOneArticle : BaseFragment(), LinkedArticleListener, TagSelectionListener {
    companion object {
        private val TAG = FragmentOneArticle::class.java.simpleName

        /** The pager's page of an article: its body is loaded when the page is shown. */
        @JvmStatic
        fun newInstance(article: ArticleFull, position: Int): FragmentOneArticle {
            val fragment = FragmentOneArticle()
            // These keys are the ones onViewCreated reads back; the extra flags it also reads
            // (isArticleLoaded, isFromWidget, article_parent_source, fullOneArticle) are not set
            // here, so on this path they take their defaults false and 0.
            fragment.arguments = Bundle().apply {
                putString("ArticleId", article.id)
                putString("Issuer", article.issuer)
                putString("Url", article.url)
                putString("Title", article.title)
                putInt("position", position)
            }
            return fragment
        }
    }

    private var articleBestList: RecyclerView? = null
    private var loadingProgressView: ProgressViewBest? = null
    private var mListAdapter: ArticleAdapter? = null
    /**
     * Only ever cleared in the shown code; dismissIncisionDlg dismisses whatever it holds.
     */
    private var mIncisionExpandedBottomSheetDialog: IncisionExpandedBottomSheetDialog? = null
    private var mArticleActivityCallback: ArticleActivityCallback? = null
    /**
     * Origin code chosen in onViewCreated: 80 when the arguments flag a widget open, 120 when
     * article_parent_source is 60, otherwise 0; handed out through onGetActivityCreatedFrom.
     */
    private var mActivityCreatedFrom = 0
    /**
     * Starts equal to mActivityCreatedFrom and is passed with every load; selected() moves it to
     * its paired value when a linked article opens.
     */
    private var mArticleState = 0
    /**
     * From the isArticleLoaded argument; when true, loadOnCreate replays the article through
     * LoadArticleRunnable instead of requesting it.
     */
    private var mIsLoaded = false
    /**
     * The ArticleFull passed in the arguments under fullOneArticle; stays null unless
     * onViewCreated's condition selects it.
     */
    private var mIncomingArticle: ArticleFull? = null
    /**
     * The event object handed to LoadStateTask; onEventMainThread(BaseStateEvent) ignores any
     * event that is not equal to it, so the same instance must be reused across retries.
     */
    private var mFinishedLoadingHsEvent: BaseStateEvent? = null
    private var mIsFavOpsGoOn = false
    private var reloadArticleLayout: TryToReloadView? = null
    var ArticleId: String? = null
    var ArticleIssuer: String? = null
    var ArticleUrl: String? = null
    var ArticleTitle: String? = null
    var lockFirstTime = true
    /**
     * Id of the article request whose CallbackEvent this fragment will accept; every new request
     * overwrites it, so only the latest request's answer is acted on.
     */
    private var mCallbackId: Long = 0
    /**
     * Same role as mCallbackId for tag requests, matched in onEventMainThread(TagCallbackEvent).
     */
    private var mTagCallbackId: Long = 0

    /**
     * Builds the callback once and keeps it, so repeated loadOnCreate calls share a single
     * instance.
     */
    private fun createArticleActivityCallbackIfNeed() {
        if (mArticleActivityCallback != null) {
            return
        }

        mArticleActivityCallback = object : ArticleActivityCallback {
            override fun onSetAdapterData(
                pDataList: ArrayList<IBodyItem>,
                articleType: String
            ) {
                // Analytics is skipped when there is no article id, since the event needs one.
                if (!TextUtils.isEmpty(ArticleId)) {
                    val builder = AnalyticsEvent.Builder()
                    builder.setId(ArticleId!!)
                    builder.setCategory("Article")
                    Analytics.getInstance().track(
                        ReaderApp.getInstance(),
                        "ScreenView",
                        builder.build()
                    )
                }
                val handler = ReaderApp.getInstance().handler
                // The progress view is hidden 200 ms later through the app-wide handler rather
                // than at once; the lambda reads the field at run time, so it does nothing if the
                // view is gone.
                handler.postDelayed({ loadingProgressView?.hide() }, 200)
                val adapter = mListAdapter
                // The adapter is null after onDestroyView, so a late callback updates nothing but
                // still refreshes the favorite status.
                if (adapter != null) {
                    adapter.setScreenDeepEventListener(
                        ScreenDeepViewListener(ArticleId)
                    )
                    adapter.setArticleType(articleType)
                    adapter.setData(pDataList)
                }
                refreshFavoriteStatus()
            }

            override fun onSetCallbackId(l: Long) {
                mCallbackId = l
            }

            override fun onShowReloadDialog(
                pIdLoading: String,
                pIssuerLoading: String,
                pUrlLoading: String
            ) {
                showReloadDialog(
                    pIdLoading,
                    pIssuerLoading, pUrlLoading
                )
            }

            override fun onGetActivityCreatedFrom(): Int {
                return mActivityCreatedFrom
            }

            override fun onUpdateMenu(full: ArticleFull?) {}
        }
    }

    /**
     * Dismisses the dialog if present and always clears the reference, so a second call is a
     * no-op.
     */
    private fun dismissIncisionDlg() {
        if (mIncisionExpandedBottomSheetDialog != null) {
            mIncisionExpandedBottomSheetDialog!!.dismiss()
        }
        mIncisionExpandedBottomSheetDialog = null
    }

    /**
     * Needs a non-empty id and issuer, and a non-null ArticleUrl, which is forced below; with
     * either of the first two empty nothing is loaded and the progress view keeps spinning.
     */
    private fun loadOnCreate() {
        if (!TextUtils.isEmpty(ArticleId) && !TextUtils.isEmpty(ArticleIssuer)) {
            if (mIsLoaded) {
                createArticleActivityCallbackIfNeed()
                val runnable: Runnable = LoadArticleRunnable(
                    mIncomingArticle,
                    ArticleId!!,
                    ArticleIssuer!!,
                    ArticleUrl!!,
                    mArticleState,
                    mArticleActivityCallback
                )
                // The replay runs one second later on the app handler, after the list and adapter
                // built in onViewCreated are in place.
                ReaderApp.getInstance().handler.postDelayed(runnable, 1000)
            } else {
                // Not preloaded, so a network load is started with scrolling requested.
                showOneArticle(true)
            }
        }
    }

    private fun onOpenFromWidgetAnalEvent() {
        val builder = AnalyticsEvent.Builder()
        val id = ArticleId
        if (id != null) {
            builder.setId(id)
        }
        Analytics.getInstance().track(
            ReaderApp.getInstance(),
            "WidgetArticleOpen",
            builder.build()
        )
    }

    private fun setupScheme() {
    }

    /**
     * Starts two loads for the same article: one through ArticleLoadManager with mArticleState,
     * and one through ArticleRequests whose CallbackEvent carries the id that
     * onEventMainThread(CallbackEvent) will accept.
     */
    private fun showOneArticle(needToScroll: Boolean) {
        ArticleLoadManager.getInstance().loadArticle(
            ArticleId!!,
            ArticleIssuer!!,
            ArticleUrl!!,
            0,
            false,
            mArticleState
        )
        StringBuilder().append("try to load article with id:").append(ArticleId)
        // The id is the article id's hash, so it is the same for every load of one article; for
        // example a retry of the same id yields the same value and still matches.
        mCallbackId = ArticleId!!.hashCode().toLong()
        ArticleRequests.getInstance()
            .load(
                ArticleId!!, ArticleIssuer!!, ArticleUrl!!,
                false,
                CallbackEvent(
                    mCallbackId,
                    needToScroll
                )
            )
    }

    /**
     * The three parameters are not read; the retry reads the fragment's current ArticleId,
     * ArticleIssuer and ArticleUrl instead.
     */
    private fun showReloadDialog(
        pIdLoading: String, pIssuerLoading: String,
        pUrlLoading: String
    ) {
        if (reloadArticleLayout != null) {
            reloadArticleLayout!!.visibility = View.VISIBLE
        }
        if (loadingProgressView != null) {
            loadingProgressView!!.hide()
        }
        // The retry hides the panel, shows progress and re-requests with a CallbackEvent built
        // without the scroll flag.
        val listener = View.OnClickListener {
            if (reloadArticleLayout != null) {
                reloadArticleLayout!!.visibility = View.GONE
            }
            if (loadingProgressView != null) {
                loadingProgressView!!.show()
            }
            if (!TextUtils.isEmpty(ArticleId)) {
                StringBuilder().append("try to load article with id:")
                    .append(ArticleId)
                mCallbackId = ArticleId.hashCode().toLong()
                ArticleRequests.getInstance()
                    .load(
                        ArticleId!!,
                        ArticleIssuer!!,
                        ArticleUrl!!,
                        false,
                        CallbackEvent(mCallbackId)
                    )
            }
        }
        // The same listener goes on both the retry control and the whole panel, so a tap anywhere
        // on the panel retries.
        if (reloadArticleLayout != null) {
            reloadArticleLayout!!.setTryReloadClickListener(listener)
        }
        if (reloadArticleLayout != null) {
            reloadArticleLayout!!.setOnClickListener(listener)
        }
    }

    /**
     * Shown when LoadStateTask did not report status 2; its retry reruns LoadStateTask rather than
     * an article request.
     */
    private fun showReloadHsDialog() {
        if (reloadArticleLayout != null) {
            reloadArticleLayout!!.visibility = View.VISIBLE
        }
        if (loadingProgressView != null) {
            loadingProgressView!!.hide()
        }
        val listener = View.OnClickListener {
            if (reloadArticleLayout != null) {
                reloadArticleLayout!!.visibility = View.GONE
            }
            if (loadingProgressView != null) {
                loadingProgressView!!.show()
            }
            // The existing event object is reused so that the BaseStateEvent handler still
            // recognises the answer; a new one is made only if none exists.
            if (mFinishedLoadingHsEvent == null) {
                mFinishedLoadingHsEvent = BaseStateEvent()
            }
            LoadStateTask(mFinishedLoadingHsEvent).executeOnThreadCustomExecutor(
                LoadStateTask::class.java.simpleName,
                null as Void?
            )
        }
        if (reloadArticleLayout != null) {
            reloadArticleLayout!!.setTryReloadClickListener(listener)
        }
        if (reloadArticleLayout != null) {
            reloadArticleLayout!!.setOnClickListener(listener)
        }
    }

    /**
     * Unlike the panel, the snackbar's retry uses the values captured when it was shown and
     * requests with the scroll flag set.
     */
    private fun showReloadSnack(
        pIdLoading: String?, pIssuerLoading: String?,
        pUrlLoading: String?
    ) {
        Snackbar.make(
            articleBestList!!, R.string.fail_loading_article_snackbar_message,
            Snackbar.LENGTH_SHORT
        ).setAction(
            R.string.try_again
        ) {
            StringBuilder().append(
                "try to load article with id:"
            ).append(pIdLoading!!)
            // Hashing the passed id gives the same callback id as showOneArticle would for that
            // article, so the answer is accepted.
            mCallbackId = pIdLoading.hashCode().toLong()
            ArticleRequests.getInstance()
                .load(
                    pIdLoading, pIssuerLoading!!, pUrlLoading!!,
                    false,
                    CallbackEvent(
                        mCallbackId,
                        true
                    )
                )
        }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_article_best, container, false)
    }

    override fun onDestroy() {
        StringBuilder().append("onDestroy():").append(this)
        super.onDestroy()
    }

    /**
     * Unregistering here stops events from reaching a fragment without views; the handlers rely on
     * this because they force mListAdapter and articleBestList non-null. The adapter is closed and
     * dropped, and the next onViewCreated builds a new one.
     */
    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (mListAdapter != null) {
            mListAdapter!!.close()
        }
        mListAdapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    fun onEventMainThread(event: DoResetStyle) {}
    /**
     * Each time the page leaves the foreground, the pending duty values and the opened-article
     * record are committed through ApiEngineHelper.
     */
    override fun onPause() {
        ApiEngineHelper.getInstance().commitDutyValues()
        ApiEngineHelper.getInstance().commitOpenedArticle(ReaderApp.getInstance())
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        setupScheme()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        dismissIncisionDlg()
    }

    /**
     * Reads the arguments, picks the origin code, wires the list, then starts loading; the adapter
     * is created before loading so that callbacks have somewhere to put data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingProgressView = view.findViewById(R.id.loadingProgressView)
        articleBestList = view.findViewById(R.id.articleBestList)
        reloadArticleLayout = view.findViewById(R.id.reloadArticleLayout)

        if (loadingProgressView != null) {
            loadingProgressView!!.show()
        }
        val bundle = arguments
        if (bundle != null) {
            ArticleId = bundle.getString("ArticleId")
            ArticleIssuer = bundle.getString("Issuer")
            ArticleUrl = bundle.getString("Url")
            mIsLoaded = bundle.getBoolean("isArticleLoaded", false)
            ArticleTitle = bundle.getString("Title")
            // Example: isFromWidget true gives 80 for both fields even when article_parent_source
            // is 60, because that flag is tested first; source 60 alone gives 120; anything else
            // gives 0.
            if (bundle.getBoolean("isFromWidget", false)) {
                onOpenFromWidgetAnalEvent()
                mActivityCreatedFrom = 80
                mArticleState = 80
            } else if (bundle.getInt("article_parent_source", 0)
                == 60
            ) {
                mActivityCreatedFrom = 120
                mArticleState = 120
            } else {
                mActivityCreatedFrom = 0
                mArticleState = 0
            }
            // Parsed as (widget origin and already loaded) or source 60, so a source-60 page reads
            // fullOneArticle even when isArticleLoaded is false.
            if (80 == mActivityCreatedFrom && mIsLoaded || bundle.getInt(
                    "article_parent_source",
                    0
                ) == 60
            ) {
                mIncomingArticle = bundle.getSerializable("fullOneArticle") as ArticleFull
            }
        }
        // Registration is checked first so that a second onViewCreated on the same instance does
        // not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        articleBestList!!.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        articleBestList!!.setHasFixedSize(true)
        // Views of adapter view type 230 get a recycled pool of size 0, so they are never reused
        // from the pool.
        articleBestList!!.recycledViewPool.setMaxRecycledViews(230, 0)
        mListAdapter = ArticleAdapter(this, ArticleUrl)
        articleBestList!!.setAdapter(mListAdapter)
        articleBestList!!.setNestedScrollingEnabled(true)
        articleBestList!!.setWillNotDraw(false)
        // Logged-in users load at once; otherwise LoadStateTask runs first and its BaseStateEvent
        // later decides between loadOnCreate and the reload panel.
        if (AuthChecker.isLoggedIn()) {
            loadOnCreate()
        } else {
            if (loadingProgressView != null) {
                loadingProgressView!!.show()
            }
            mFinishedLoadingHsEvent = BaseStateEvent()
            LoadStateTask(mFinishedLoadingHsEvent).executeOnThreadCustomExecutor(
                LoadStateTask::class.java.simpleName,
                null as Void?
            )
        }
        refreshFavoriteStatus()
    }

    /**
     * Only acts when the host is Sp21ArticlesActivity; with any other host, or none, nothing
     * happens.
     */
    fun refreshFavoriteStatus() {
        if (activity is Sp21ArticlesActivity) {
            (activity as Sp21ArticlesActivity?)!!.checkCurrentBookmark()
        }
    }

    /**
     * The callback id adds the tag's hash to the current time in milliseconds, so each tap gets a
     * new id; for example hash 5 at time 1000 gives 1005, and an answer to an earlier tap no
     * longer matches.
     */
    override fun selectTag(tagItem: TagItem) {
        StringBuilder().append("selectTag :").append(tagItem)
        mTagCallbackId = tagItem.hashCode() + System.currentTimeMillis()
        if (loadingProgressView != null) {
            loadingProgressView!!.show()
        }
        // The Aria model, when the tag has one, is sent on a separate AriaThread before the tag
        // request is posted.
        TagItemExtention.getAriaModel(tagItem)?.let { AriaThread(it).start() }
        ArticleRequests.getInstance()
            .post(TagCallbackEvent(mTagCallbackId, tagItem))
    }

    /**
     * Opens a linked article in this same page, replacing the fields that later retries and
     * callbacks use.
     */
    override fun selected(pData: LinkedArticleItem) {
        StringBuilder().append("selected id:")
            .append(pData.linkedArticleId).append(" issuer:")
            .append(pData.linkedArticleIssuer)
        // All three of id, issuer and URL are required; if any is empty the tap is ignored and the
        // current article stays.
        if (TextUtils.isEmpty(pData.linkedArticleId) || TextUtils.isEmpty(pData.linkedArticleIssuer)
            || TextUtils.isEmpty(pData.url)
        ) {
            return
        }
        ArticleId = pData.linkedArticleId
        ArticleIssuer = pData.linkedArticleIssuer
        ArticleUrl = pData.url
        // Time is added to the hash so that reopening the same linked article still gets a fresh
        // id. The state mapping below then takes 20 or 30 to 30, 80 or 90 to 90, and 0 or any
        // unlisted value to 0.
        mCallbackId = pData.linkedArticleId!!.hashCode() + System.currentTimeMillis()
        // each source state moves on to the paired state used for articles opened from it
        mArticleState =
            if (60 == mArticleState || 70 == mArticleState) 70 else if (20 == mArticleState || 30 == mArticleState) 30 else if (40 == mArticleState || 50 == mArticleState) 50 else if (120 == mArticleState || 130 == mArticleState) 130 else if (80 == mArticleState || 90 == mArticleState) 90 else if (100 == mArticleState || 110 == mArticleState) 110 else 0
        if (loadingProgressView != null) {
            loadingProgressView!!.show()
        }
        ArticleRequests.getInstance()
            .load(
                ArticleId!!, ArticleIssuer!!, ArticleUrl!!,
                false,
                CallbackEvent(
                    mCallbackId,
                    true
                )
            )
    }

    /**
     * Lets the adapter or other collaborators redirect which CallbackEvent this page accepts.
     */
    override fun setCallbackId(mCallbackId: Long) {
        this.mCallbackId = mCallbackId
    }

    /**
     * There is no id filter here: any FullArticleEvent with an article and a non-null body
     * replaces the list data, and events with no article or no body are dropped.
     */
    fun onEventMainThread(fullArticleEvent: FullArticleEvent) {
        val full = fullArticleEvent.article ?: return
        if (full.body == null) {
            return
        }
        if (!TextUtils.isEmpty(ArticleId)) {
            val builder = AnalyticsEvent.Builder()
            builder.setId(ArticleId!!)
            builder.setType(full.type)
            builder.setCategory("Article")
            Analytics.getInstance().track(
                ReaderApp.getInstance(),
                "ScreenView",
                builder.build()
            )
        }
        val adapter = mListAdapter!!
        adapter.setScreenDeepEventListener(
            ScreenDeepViewListener(ArticleId)
        )
        adapter.setData(full.body!!)
        refreshFavoriteStatus()
    }

    /**
     * Clears the in-progress flag for favorite operations and shows the server message, if any, as
     * a toast.
     */
    fun onEventMainThread(event: FavoriteOperationFinishedEvent) {
        if (loadingProgressView != null) {
            loadingProgressView!!.hide()
        }
        mIsFavOpsGoOn = false
        if (!TextUtils.isEmpty(event.message)) {
            Toast.makeText(context as AppCompatActivity, event.message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    fun onEventMainThread(event: LikeDislikeOperationFinishedEvent) {
        if (loadingProgressView != null) {
            loadingProgressView!!.hide()
        }
        if (!TextUtils.isEmpty(event.message)) {
            Toast.makeText(context as AppCompatActivity, event.message, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Only a resumed page shows progress, so neighbouring pages that are also registered stay
     * quiet.
     */
    fun onEventMainThread(event: LikeDislikeOperationStartedEvent) {
        if (isResumed) {
            if (loadingProgressView != null) {
                loadingProgressView!!.show()
            }
        }
    }

    /**
     * Only the answer to this fragment's own LoadStateTask run is handled; status 2 goes on to
     * loadOnCreate, and any other status shows the reload panel.
     */
    fun onEventMainThread(event: BaseStateEvent) {
        if (mFinishedLoadingHsEvent == null || mFinishedLoadingHsEvent != event) {
            return
        }
        if (loadingProgressView != null) {
            loadingProgressView!!.hide()
        }
        if (mFinishedLoadingHsEvent!!.statusCode == 2) {
            loadOnCreate()
        } else {
            showReloadHsDialog()
        }
    }

    /**
     * Dispatches the answer to the latest article request. Events whose id differs from
     * mCallbackId are dropped, so answers from other pages or older requests are ignored.
     */
    fun onEventMainThread(pCallbackEvent: CallbackEvent) {
        StringBuilder().append("CallbackEvent, id:")
            .append(pCallbackEvent.eventId).append(", errCode:")
            .append(pCallbackEvent.errorCode).append(", errMess:")
            .append(pCallbackEvent.errorDescription)
        StringBuilder().append("actual Callback id:").append(mCallbackId)
        if (pCallbackEvent.eventId != mCallbackId) {
            return
        }
        if (loadingProgressView != null) {
            loadingProgressView!!.hide()
        }
        // The event's id, issuer and URL replace the fields only when all three are present, so a
        // partial event keeps the previous article.
        if (!TextUtils.isEmpty(pCallbackEvent.articleId) && !TextUtils.isEmpty(
                pCallbackEvent.issuer
            )
            && !TextUtils.isEmpty(pCallbackEvent.articleUrl)
        ) {
            ArticleId = pCallbackEvent.articleId
            ArticleIssuer = pCallbackEvent.issuer
            ArticleUrl = pCallbackEvent.articleUrl
        }
        // errorCode 300 shows the reload panel; 200 or 2 tries UrlOpener with the URL; 0 reads the
        // stored article; any other code shows the snackbar or the panel, depending on isUseSnack.
        if (pCallbackEvent.errorCode == 300) {
            showReloadDialog(ArticleId!!, ArticleIssuer!!, ArticleUrl!!)
        } else if (pCallbackEvent.errorCode == 200
            || pCallbackEvent.errorCode == 2
        ) {
            if (!(TextUtils.isEmpty(ArticleId) || TextUtils.isEmpty(ArticleIssuer)
                        || TextUtils.isEmpty(ArticleUrl))
            ) {
                // When UrlOpener reports false, the reload panel is shown instead; with any of the
                // three fields empty nothing is shown.
                if (!UrlOpener.open(context as AppCompatActivity, ArticleUrl!!)) {
                    showReloadDialog(ArticleId!!, ArticleIssuer!!, ArticleUrl!!)
                }
            }
        } else if (pCallbackEvent.errorCode == 0) {
            if (!TextUtils.isEmpty(ArticleId) && !TextUtils.isEmpty(ArticleIssuer)) {
                // On 0 the body is read back through ApiEngineHelper; a null article or a null or
                // empty body is treated as a failure and shows the panel.
                val full = ApiEngineHelper
                    .getInstance().loadFullArticle(
                        ReaderApp.getInstance(), ArticleIssuer!!,
                        ArticleId!!
                    )
                StringBuilder().append(
                    "article for id:"
                ).append(ArticleId).append(" is ").append(full)
                if (full == null || full.body == null || full.body!!.isEmpty()) {
                    showReloadDialog(ArticleId!!, ArticleIssuer!!, ArticleUrl!!)
                } else {
                    // This call passes true where showOneArticle passes false, together with the
                    // current mArticleState.
                    ArticleLoadManager.getInstance().loadArticle(
                        ArticleId!!,
                        ArticleIssuer!!, ArticleUrl!!, 0, true, mArticleState
                    )
                    if (!TextUtils.isEmpty(ArticleId)) {
                        val builder = AnalyticsEvent.Builder()
                        builder.setType(full.type)
                        builder.setId(ArticleId!!)
                        builder.setCategory("Article")
                        Analytics.getInstance().track(
                            ReaderApp.getInstance(),
                            "ScreenView",
                            builder.build()
                        )
                    }
                    full.ariaModel?.let { AriaThread(it).start() }
                    val adapter = mListAdapter!!
                    adapter.setScreenDeepEventListener(
                        ScreenDeepViewListener(ArticleId)
                    )
                    adapter.setData(full.body!!)
                    // The list is scrolled to the top because the same list can now show a
                    // different linked article.
                    articleBestList!!.scrollToPosition(0)
                    if (!TextUtils.isEmpty(ArticleId)) {
                        // The article is marked as opened only after its body has been put on
                        // screen.
                        ApiEngineHelper.getInstance().setArticleAsOpened(
                            requireContext(),
                            ArticleId!!
                        )
                    }
                }
            }
        } else {
            // The fallback needs a non-empty id and issuer; the snackbar variant also tolerates a
            // null URL until its retry is tapped.
            if (!(TextUtils.isEmpty(ArticleId) || TextUtils.isEmpty(ArticleIssuer))) {
                if (pCallbackEvent.isUseSnack) {
                    showReloadSnack(ArticleId, ArticleIssuer, ArticleUrl)
                } else {
                    showReloadDialog(ArticleId!!, ArticleIssuer!!, ArticleUrl!!)
                }
            }
        }
    }

    /**
     * Handles only the answer to the latest tag tap, matched on mTagCallbackId; progress is hidden
     * before the result is checked.
     */
    fun onEventMainThread(pTagCallbackEvent: TagCallbackEvent) {
        StringBuilder().append("CallbackEvent, id:")
            .append(pTagCallbackEvent.eventId).append(", errCode:")
            .append(pTagCallbackEvent.errorCode).append(", errMess:")
            .append(pTagCallbackEvent.errorDescription)
        StringBuilder().append("current TagCallback id:").append(mTagCallbackId)
        if (pTagCallbackEvent.eventId != mTagCallbackId) {
            return
        }
        if (loadingProgressView != null) {
            loadingProgressView!!.hide()
        }
        // Any code other than 200, 2 or 300 opens BestTagActivity with the returned tag and feed;
        // those three codes only hide the progress view.
        if (pTagCallbackEvent.errorCode != 200 && pTagCallbackEvent.errorCode != 2 && pTagCallbackEvent.errorCode != 300) {
            val intent = Intent(activity, BestTagActivity::class.java)
            intent.putExtra("tagItem", pTagCallbackEvent.tagItem)
                .putExtra("tagFeed", pTagCallbackEvent.tagFeed)
            startActivity(intent)
        }
    }
}
