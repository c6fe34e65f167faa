package ru.belrolia.riadata.core.model

/** The state of a load: RUNNING, SUCCESS or FAILED (with a message). */
data class LoadingState(val status: Status, val msg: String? = null) {
    enum class Status { RUNNING, SUCCESS, FAILED }

    companion object {
        @JvmField val LOADED = LoadingState(Status.SUCCESS)
        @JvmField val LOADING = LoadingState(Status.RUNNING)

        @JvmStatic
        fun error(msg: String?) = LoadingState(Status.FAILED, msg)
    }
}
