package ru.belrolia.reader5.settings.data.view

/** The state of an account call: RUNNING, SUCCESS or FAILED (with a message and the HTTP status). */
data class LoadingState(val status: Status, val msg: String? = null, val code: Int? = null) {
    enum class Status { NONE, RUNNING, SUCCESS, FAILED }

    companion object {
        @JvmField val NONE = LoadingState(Status.NONE)
        @JvmField val LOADED = LoadingState(Status.SUCCESS)
        @JvmField val LOADING = LoadingState(Status.RUNNING)

        @JvmStatic
        fun error(msg: String?, code: Int? = null) = LoadingState(Status.FAILED, msg, code)
    }
}
