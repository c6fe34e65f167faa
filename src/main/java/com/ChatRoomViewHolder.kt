package com

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.comment.CommentChatRoomResponse

/** A chat-room row: the article title, its last comment and the comment count; bold while it has news. */
class ChatRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mainLayout: View = itemView.findViewById(R.id.chat_room_main_layout)
    private val title: TextView = itemView.findViewById(R.id.chat_room_title)
    private val lastComment: TextView = itemView.findViewById(R.id.chat_room_last_comment)
    private val count: TextView = itemView.findViewById(R.id.chat_room_count)

    fun getMainLayout(): View = mainLayout

    fun bind(room: CommentChatRoomResponse, position: Int) {
        title.text = room.title
        lastComment.text = room.comment?.body ?: ""
        count.text = room.count.toString()
        setHighlighted(false)
    }

    fun setHighlighted(highlighted: Boolean) {
        title.setTypeface(null, if (highlighted) Typeface.BOLD else Typeface.NORMAL)
    }

    companion object {
        /** Gives the row's main layout the given width; 0 (unknown) leaves it as laid out. */
        @JvmStatic
        fun setWidth(view: View, width: Int) {
            if (width <= 0) return
            val params = view.layoutParams ?: return
            params.width = width
            view.layoutParams = params
        }
    }
}
