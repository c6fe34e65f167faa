/*
 * Shows a list of chat rooms headed by one decorative item. setData empties the list, puts an
 * ArticleTriangleFirstItemHolder marker at position 0 and then appends the CommentChatRoomResponse
 * entries. getItemViewType maps that marker to view type 450, which onCreateViewHolder inflates as
 * a TriangleDecorHolder; every other type gets a ChatRoomViewHolder. Binding sizes each chat row
 * from the shorter screen side measured once in init. It marks the row highlighted from the states
 * given to setNotificationStates, which rebinds the whole list.
 */
package ru.belrolia.reader5.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ChatRoomViewHolder
import com.dordeza.sputnik.R
import com.TriangleDecorHolder
import ru.belrolia.radioSp21.viewholder.ArticleTriangleFirstItemHolder
import ru.belrolia.reader4.data.comment.ChatRoomNotificationsState
import ru.belrolia.reader4.data.comment.CommentChatRoomResponse
import java.io.Serializable

class ChatRoomsRecyclerAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var data: ArrayList<Serializable>? = arrayListOf()
    private var mScreenWidth = 0
    private var notificationStates = ArrayList<ChatRoomNotificationsState>()

    /**
     * Keeps the shorter side of the real display size, so rows get the same width in portrait and
     * landscape; for example 1080x2340 gives 1080. A context that is not an Activity throws here,
     * which is swallowed and leaves the width at 0.
     */
    init {
        try {
            val display: Display? = (context as Activity).windowManager.defaultDisplay
            val size = Point()
            display?.getRealSize(size)
            mScreenWidth = if (size.x < size.y) {
                size.x
            } else {
                size.y
            }
        } catch (e:Exception) {
        }
    }

    fun clearData() {
       data?.clear()
    }

    fun getItem(position: Int): Serializable {
        return data?.get(position) as Serializable
    }


    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Item ids come from each item's hashCode, so equal items share an id; a null list or item
     * gives 0.
     */
    override fun getItemId(position: Int): Long {
        return data?.get(position)?.hashCode()?.toLong() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is ArticleTriangleFirstItemHolder -> 450
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(pHolder: RecyclerView.ViewHolder, position: Int) {
        // Only CommentChatRoomResponse items are bound here; the marker item at position 0 falls
        // through with nothing to bind.
        data!!.get(position).let {data->
            when (data) {
                is CommentChatRoomResponse -> {
                    val holder = pHolder as ChatRoomViewHolder
                    ChatRoomViewHolder.setWidth(holder.getMainLayout(), mScreenWidth)
                    holder.bind(data, position)
                    if (notificationStates.isNotEmpty()) {
                        val articleId = (data as CommentChatRoomResponse).articleId
                        // The first state whose id equals the room's articleId decides the
                        // highlight and returns from onBindViewHolder at once. With no match
                        // setHighlighted is not called, so a reused holder keeps the highlight it
                        // last had.
                        notificationStates.forEach {
                            if (it.id == articleId) {
                                holder.setHighlighted(it.isActive)
                                return
                            }
                        }
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 450) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_triangle_decor, parent, false)
            return TriangleDecorHolder(view)

        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_room, parent, false)
            return ChatRoomViewHolder(view)
        }
    }

  fun setNotificationStates(pDataList: List<ChatRoomNotificationsState>) {
        notificationStates.clear()
        notificationStates.addAll(pDataList)
        notifyDataSetChanged()
  }

    fun setData(pDataList: List<CommentChatRoomResponse>) {
        data?.clear()
        (data as ArrayList<Any>).add(ArticleTriangleFirstItemHolder())
        data?.addAll(pDataList)
        notifyDataSetChanged()
    }
}
