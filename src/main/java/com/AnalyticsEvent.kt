package com

/** An analytics event: its parameters (name to value). */
class AnalyticsEvent private constructor(val params: Map<String, String>) {
    class Builder {
        private val params = LinkedHashMap<String, String>()

        fun put(key: String, value: String): Builder {
            params[key] = value
            return this
        }

        fun setId(id: String) = put("id", id)

        fun setCategory(category: String) = put("category", category)

        fun setType(type: String?) = put("type", type ?: "")

        /** An event named by its key, with its value. */
        fun setEvent(key: String, value: String) = put(key, value)

        fun build() = AnalyticsEvent(params)
    }
}
