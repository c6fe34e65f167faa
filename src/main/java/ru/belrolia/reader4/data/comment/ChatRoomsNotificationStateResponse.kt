package ru.belrolia.reader4.data.comment

/** Whether the reader gets notifications from a chat room. */
data class ChatRoomNotificationsState(var id: String = "", var isActive: Boolean = false)

/** The notification switch of each of the reader's chat rooms. */
data class ChatRoomsNotificationStateResponse(
    var isActive: Boolean = true,
    var roomStates: ArrayList<ChatRoomNotificationsState> = ArrayList(),
)
