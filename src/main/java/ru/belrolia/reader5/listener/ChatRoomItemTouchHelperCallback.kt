/*
 * getSwipeDirs lets only chat-room rows be swiped. onSwiped posts the swiped holder as
 * ChatRoomListItemSwiped on the default EventBus, and the callback itself never changes the
 * adapter. Dragging is off because onMove always refuses.
 */
package ru.belrolia.reader5.listener

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import ru.belrolia.reader4.data.comment.CommentChatRoomResponse
import ru.belrolia.reader4.event.ChatRoomListItemSwiped
import ru.belrolia.reader5.adapter.ChatRoomsRecyclerAdapter

/** Chat rooms: a swiped room row is announced as ChatRoomListItemSwiped (the list opens its article). */
class ChatRoomItemTouchHelperCallback(
    dragDirs: Int,
    swipeDirs: Int,
    private val adapter: ChatRoomsRecyclerAdapter?
) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    /**
     * Returning false refuses every move, so rows are never reordered.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The position is negative when the holder is no longer bound, and such a row cannot be
        // swiped.
        val position = viewHolder.bindingAdapterPosition
        val item = if (position >= 0) adapter?.getItem(position) else null
        // Only CommentChatRoomResponse items keep the constructor's swipe directions. Every other
        // item, and a null adapter, gives 0, which disables the swipe.
        return if (item is CommentChatRoomResponse) super.getSwipeDirs(recyclerView, viewHolder) else 0
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The holder itself goes into the event, so the receiver can read its position.
        EventBus.getDefault().post(ChatRoomListItemSwiped(viewHolder))
    }
}
