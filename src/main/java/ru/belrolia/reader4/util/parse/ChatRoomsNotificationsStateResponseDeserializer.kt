/*
 * Gson deserializer that turns the notification-state JSON into one global flag plus a list of
 * per-room states, kept in the order of the roomStates array.
 */
package ru.belrolia.reader4.util.parse

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.belrolia.reader4.data.comment.ChatRoomNotificationsState
import ru.belrolia.reader4.data.comment.ChatRoomsNotificationStateResponse
import java.lang.reflect.Type

/**
 * Reads the chat notification states: {"isActive": bool, "roomStates": [{"id", "isActive"}]}.
 * A missing isActive means on; a blank or non-object value gives null.
 */
class ChatRoomsNotificationsStateResponseDeserializer : JsonDeserializer<ChatRoomsNotificationStateResponse?> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ChatRoomsNotificationStateResponse? {
        if (json == null || !json.isJsonObject) return null
        val obj = json.asJsonObject
        val states = ArrayList<ChatRoomNotificationsState>()
        // A missing roomStates key gives an empty list; a roomStates value that is not an array
        // makes getAsJsonArray throw.
        obj.getAsJsonArray("roomStates")?.forEach {
            // Each entry must be an object, otherwise asJsonObject throws and the whole parse
            // fails.
            val room = it.asJsonObject
            // A room without an id gets "", and a room without isActive counts as off, unlike the
            // top-level flag, which defaults to on.
            states.add(ChatRoomNotificationsState(room.get("id")?.asString ?: "", room.get("isActive")?.asBoolean ?: false))
        }
        return ChatRoomsNotificationStateResponse(obj.get("isActive")?.asBoolean ?: true, states)
    }
}
