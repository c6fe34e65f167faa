/*
 * Shows the signed-in user's chat rooms in a swipe-to-refresh list and lets a left swipe on a row
 * open that room's article. The fragment is registered on the default EventBus from onCreateView
 * until onDestroyView, and every result comes back through its onEvent handlers.
 * requestChatRoomsList starts a background task whose CommentChatRoomsResult prunes the stored
 * pinned and hidden id lists, then orders and filters the rooms for the adapter. onResume
 * separately fetches notification states, which are parsed with Gson and pushed into the same
 * adapter. Opening an article tags the request with mCallbackId, and only the CallbackEvent
 * carrying that id is turned into an OpenChatArticleEvent.
 */
package ru.belrolia.reader5.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.AuthChecker
import com.AuthTokenStore
import com.BaseFragment
import com.ChatRoomsListBinding
import com.ChatRoomsRequestTask
import com.ArticleOpener
import de.greenrobot.event.EventBus
import com.ThemeResolver
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import ru.belrolia.inosmi.ui.view.ProgressView
import ru.belrolia.reader.R
import ru.belrolia.reader4.data.comment.ChatRoomsNotificationStateResponse
import ru.belrolia.reader4.data.comment.CommentChatRoomResponse
import ru.belrolia.reader4.event.CallbackEvent
import ru.belrolia.reader4.event.ChatGetNotificationStatesResult
import ru.belrolia.reader4.event.ChatRoomListItemSwiped
import ru.belrolia.reader4.event.OpenChatArticleEvent
import ru.belrolia.reader4.event.comments.CommentChatRoomsResult
import ru.belrolia.reader4.event.comments.ShowHideProgressCommentsList
import ru.belrolia.reader4.event.settings.DoResetStyle
import ru.belrolia.reader4.util.parse.ChatRoomsNotificationsStateResponseDeserializer
import ru.belrolia.reader5.adapter.ChatRoomsRecyclerAdapter
import ru.belrolia.reader5.asynctask.ChatGetNotificationsTask
import ru.belrolia.reader5.listener.ChatRoomItemTouchHelperCallback
import ru.belrolia.reader5.ui.view.TryToReloadView
import ru.belrolia.riadata.settings.di.modules.getHiddenChatIds
import ru.belrolia.riadata.settings.di.modules.getPinnedChatIds
import ru.belrolia.riadata.settings.di.modules.setHiddenChatIds
import ru.belrolia.riadata.settings.di.modules.setPinnedChatIds

class ChatRoomsListFragment : BaseFragment() {
    private var mList: RecyclerView? = null
    private var mProgress: ProgressView? = null
    private var mLlm: LinearLayoutManager? = null

    private var mSwipeLayout: SwipeRefreshLayout? = null

    private var mAdapter: ChatRoomsRecyclerAdapter? = null
    /**
     * Identifies the latest openArticle request. It starts at 0 and is overwritten on each open,
     * so callbacks from earlier requests are ignored.
     */
    private var mCallbackId: Long = 0

    private var repeatView: TryToReloadView? = null

    /**
     * Defaults to true only when there are no arguments at all.
     */
    private var hasBackButton = true

    lateinit var binding: ChatRoomsListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getBoolean returns false for a missing key, so an arguments bundle without
            // HAS_BACK_BUTTON also removes the back icon.
            hasBackButton = requireArguments().getBoolean("HAS_BACK_BUTTON")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onCreateView can run again on the same instance when the view is rebuilt, and greenrobot
        // EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        binding = ChatRoomsListBinding.inflate(inflater)

        mProgress = binding.progress

        if (!hasBackButton) {
            binding.appBar.toolbar.navigationIcon = null
        }

        binding.appBar.toolbar.title = getString(R.string.bottom_bar_chats)

        mList = binding.recyclerView
        mList!!.setHasFixedSize(true)

        mLlm = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mList!!.setLayoutManager(mLlm)

        mSwipeLayout = binding.swipeRefresh

        mSwipeLayout!!.setProgressBackgroundColorSchemeColor(ThemeResolver.resolveColor(requireContext(), R.color.stroke))
        mSwipeLayout?.setColorSchemeResources(R.color.tint_primary, R.color.tint_tertiary)

        mSwipeLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Passes false so the full-screen ProgressView stays hidden and the swipe spinner is
            // the only indicator. The CommentChatRoomsResult handler clears the spinner.
            mSwipeLayout?.setRefreshing(true)
            requestChatRoomsList(false)
        })

        // The cast requires the fragment to be attached; a null activity fails here.
        mAdapter = ChatRoomsRecyclerAdapter(activity as Context)
        mList!!.setAdapter(mAdapter)

        // Must come after mAdapter is assigned, because the touch callback is built with the
        // adapter reference.
        setupItemTouchHelper()

        // With neither saved state nor arguments, a hide event is posted. It reaches this
        // fragment's own handler at once, and mProgress is already assigned above.
        val savedAttrs = savedInstanceState ?: arguments
        if (savedAttrs == null) {
            val showProgressBar = ShowHideProgressCommentsList(false)
            showProgressBar.post()
        }

        repeatView = binding.tryToReload

        repeatView?.setTryReloadClickListener(View.OnClickListener {
            requestChatRoomsList(true)
        })

        // The first load and the retry button both pass true, so they show the full ProgressView.
        requestChatRoomsList(true)

        return binding.root
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        mAdapter?.clearData()

        super.onDestroyView()
    }

    /**
     * Plain onEvent runs on the posting thread, which may be a background thread, so parsing
     * switches to the UI thread itself.
     */
    fun onEvent(event: ChatGetNotificationStatesResult) {
        parseChatNotificationStates(event.result)
    }

    fun onEventMainThread(event: DoResetStyle?) {
        if (isFragmentActive) {
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Notification states are fetched only with a non-empty login token. The answer arrives as
        // ChatGetNotificationStatesResult.
        val loginToken = AuthTokenStore.getLoginToken()
        if (loginToken.isNotEmpty()) {
            val taskNotifications = ChatGetNotificationsTask(loginToken, null)

            // An empty Void array fills the task's varargs parameter.
            val params = arrayOfNulls<Void>(0)
            taskNotifications.executeOnThreadCustomExecutor("", *params)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs the parse on the UI thread. If the fragment is detached, activity is null and the
     * result is dropped. A null response, which Gson returns for empty input, leaves the adapter
     * unchanged.
     */
    fun parseChatNotificationStates(json: String) {
        val activity = activity
        activity?.runOnUiThread {
            val gson = GsonBuilder().registerTypeAdapter(
                ChatRoomsNotificationStateResponse::class.java,
                ChatRoomsNotificationsStateResponseDeserializer()
            ).create()
            val response =
                gson.fromJson(json, ChatRoomsNotificationStateResponse::class.java)
            if (response != null && mAdapter != null) {
                mAdapter?.setNotificationStates(response.roomStates)
            }
        }
    }

    /**
     * When AuthChecker has no issuer, no task is started and no CommentChatRoomsResult follows.
     */
    fun requestChatRoomsList(showProgress: Boolean) {
        if (showProgress) {
            val showProgressBar = ShowHideProgressCommentsList(true)
            showProgressBar.post()
        }

        val issuer = AuthChecker.getIssuer()
        if (issuer != null) {
            val roomsTask = ChatRoomsRequestTask(AuthChecker.getIssuer(), AuthTokenStore.getLoginToken())

            val params = arrayOfNulls<Void>(0)
            roomsTask.executeOnThreadCustomExecutor("", *params)
        }
    }

    /**
     * The swipe does not remove the row. notifyItemChanged redraws it back in place after the
     * article is requested. The event and its holder must be non-null.
     */
    fun onEventMainThread(event: ChatRoomListItemSwiped?) {
        val holder: RecyclerView.ViewHolder = event!!.viewHolder!!
        openArticle(holder.adapterPosition)
        mAdapter!!.notifyItemChanged(holder.adapterPosition)
    }

    /**
     * The progress bar and refresh spinner are cleared first, so every outcome below leaves no
     * indicator running.
     */
    fun onEventMainThread(event: CommentChatRoomsResult?) {
        val hideProgressBar = ShowHideProgressCommentsList(false)
        hideProgressBar.post()

        mSwipeLayout?.setRefreshing(false)

        if (!event!!.isSuccessful) {
            // A 401 while a token is held goes to attemptLogin instead of a toast. Other failures
            // show a toast only when a message exists.
            if (event.errorCode != null && event.errorCode == 401 && AuthTokenStore.getLoginToken() != null) {
                attemptLogin()
            } else if (event.errorMessage.isNotEmpty()) {
                Toast.makeText(context, event.errorMessage, Toast.LENGTH_SHORT).show()
            }

            // INVISIBLE rather than GONE keeps the list's layout space while the retry view is
            // shown.
            if (repeatView != null) {
                repeatView!!.visibility = View.VISIBLE
            }

            if (mList != null) {
                mList!!.visibility = View.INVISIBLE
            }

            return
        }

        // A null response or an empty room list is shown like a failure, with the retry view.
        if (event.roomsResponse != null) {
            if (event.roomsResponse.rooms != null && event.roomsResponse
                    .rooms.size > 0
            ) {
                val rooms = ArrayList<CommentChatRoomResponse?>()
                rooms.addAll(event.roomsResponse.rooms)

                if (repeatView != null) {
                    repeatView!!.visibility = View.INVISIBLE
                }

                if (mList != null) {
                    mList!!.visibility = View.VISIBLE
                }

                // Stored ids are one comma-joined string. For example, "5,9," splits into ["5",
                // "9", ""].
                val pinnedIds = getPinnedChatIds()!!.split(",".toRegex()).toTypedArray()

                val hiddenIds = getHiddenChatIds()!!.split(",".toRegex()).toTypedArray()

                // Rebuilt in room order, with a trailing comma after each id. For example, stored
                // pins "5,9," with rooms 9 and 12 give "9,", so stale ids are dropped.
                var newPinsIds = ""
                var newHiddenIds = ""

                // Keep only the stored pinned/hidden ids that still exist in the received rooms
                for (room in rooms) {
                    for (pinId in pinnedIds) {
                        if (room!!.articleId == pinId) {
                            newPinsIds += "$pinId,"
                            break
                        }
                    }

                    for (pinId in hiddenIds) {
                        if (room!!.articleId == pinId) {
                            newHiddenIds += "$pinId,"
                            break
                        }
                    }
                }

                // Written back before setAdapterData, which reads both lists again.
                setPinnedChatIds(newPinsIds)
                setHiddenChatIds(newHiddenIds)

                setAdapterData(rooms)
            } else {
                if (repeatView != null) {
                    repeatView!!.visibility = View.VISIBLE
                }

                if (mList != null) {
                    mList!!.visibility = View.INVISIBLE
                }
            }
        } else {
            if (repeatView != null) {
                repeatView!!.visibility = View.VISIBLE
            }

            if (mList != null) {
                mList!!.visibility = View.INVISIBLE
            }
        }
    }

    private fun attemptLogin() {
    }

    /**
     * Dereferences mProgress, so it must only fire after onCreateView has assigned it.
     */
    fun onEventMainThread(showProgressBar: ShowHideProgressCommentsList?) {
        if (showProgressBar!!.isShow) {
            mProgress!!.visibility = View.VISIBLE
            mProgress!!.startLoadingAnimation()
        } else {
            mProgress!!.stopLoadingAnimation()
            mProgress!!.visibility = View.GONE
        }
    }

    fun onEventMainThread(pCallbackEvent: CallbackEvent) {
        // Drops callbacks for other requests, including any that arrive before the first
        // openArticle, while mCallbackId is still 0.
        if (pCallbackEvent.eventId != mCallbackId) {
            return
        }
        if (pCallbackEvent.articleJson != null) {
            val tempParser = JsonParser()
            var jsonElement: JsonElement? = null
            try {
                // Malformed JSON is ignored silently, and no article is opened.
                jsonElement = tempParser.parse(pCallbackEvent.articleJson)
            } catch (throwable: Throwable) {
                return
            }
            if (jsonElement != null && jsonElement!!.isJsonObject()) {
                val mainObject = jsonElement.getAsJsonObject()
                if (mainObject.has("articles")) {
                    val arrayObject = mainObject["articles"]
                    if (arrayObject.isJsonArray()) {
                        val jsonArticleList = arrayObject.getAsJsonArray()
                        if (jsonArticleList.size() > 0) {
                            val firstElement = jsonArticleList[0]
                            if (firstElement.isJsonObject()) {
                                val articleObject = firstElement.getAsJsonObject()
                                // Only the first element of "articles" is used, and it needs id,
                                // issuer and url.
                                if (articleObject.has("id") && articleObject.has("issuer") && articleObject.has("url")) {
                                    // toString returns JSON text, so string values keep their
                                    // quotes, and replace strips every double quote. For example,
                                    // "\"abc\"" becomes abc.
                                    var id = articleObject["id"].toString()
                                    id = id.replace("\"", "")
                                    var issuer = articleObject["issuer"].toString()
                                    issuer = issuer.replace("\"", "")
                                    var url = articleObject["url"].toString()
                                    url = url.replace("\"", "")
                                    val openChatArticleEvent =
                                        OpenChatArticleEvent(id, issuer, url)
                                    openChatArticleEvent.post()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Items that are not CommentChatRoomResponse are ignored, and mCallbackId stays unchanged.
     */
    private fun openArticle(position: Int) {
        val chatRoom = mAdapter!!.getItem(position)
        if (chatRoom is CommentChatRoomResponse) {
            val articleId = chatRoom.articleId

            // Int plus Long gives a Long, so repeat opens of the same article get distinct ids.
            // For example, a hash of 100 at millis 1000 gives 1100.
            mCallbackId = (articleId.hashCode() + System.currentTimeMillis())
            ArticleOpener.getInstance()
                .open(articleId, AuthChecker.getIssuer(), "", false, CallbackEvent(mCallbackId))
        }
    }

    /**
     * Changes rooms in place. An empty list returns early, so the adapter keeps its previous data.
     */
    private fun setAdapterData(rooms: MutableList<CommentChatRoomResponse?>) {
        if (rooms.isEmpty()) {
            return
        }

        val pinnedIds = getPinnedChatIds()!!.split(",".toRegex()).toTypedArray()

        val hiddenIds = getHiddenChatIds()!!.split(",".toRegex()).toTypedArray()

        val copyRooms = ArrayList<CommentChatRoomResponse?>()
        // Looping over a copy lets rooms be removed and reinserted without a
        // ConcurrentModificationException.
        copyRooms.addAll(rooms)

        // Pinned rooms move to the top, hidden rooms are removed
        for (room in copyRooms) {
            // Each pinned room is moved to index 0, so later pins end up above earlier ones. For
            // example, [A, B, C] with B and C pinned becomes [B, A, C] and then [C, B, A]. A room
            // that is both pinned and hidden is removed.
            for (pinId in pinnedIds) {
                if (room!!.articleId == pinId) {
                    rooms.remove(room)
                    rooms.add(0, room)
                }
            }

            for (pinId in hiddenIds) {
                if (room!!.articleId == pinId) {
                    rooms.remove(room)
                }
            }
        }

        // Null entries are dropped before the adapter receives the list.
        mAdapter!!.setData(rooms.filterNotNull())
    }

    private fun setupItemTouchHelper() {
        // Built with 0 and ItemTouchHelper.LEFT plus the adapter, then attached to mList.
        val callback: ItemTouchHelper.Callback =
            ChatRoomItemTouchHelperCallback(0, ItemTouchHelper.LEFT, mAdapter)

        ItemTouchHelper(callback).attachToRecyclerView(mList)
    }
}
