package ru.belrolia.radioSp21.data

/** The state of a load: RUNNING, SUCCESS, EMPTY or FAILED (with a message). */
data class LoadingState(val status: Status, val msg: String? = null) {
    enum class Status { RUNNING, SUCCESS, EMPTY, FAILED }

    companion object {
        @JvmStatic fun loading() = LoadingState(Status.RUNNING)
        @JvmStatic fun loaded() = LoadingState(Status.SUCCESS)
        @JvmStatic fun empty() = LoadingState(Status.EMPTY)
        @JvmStatic fun error(msg: String?) = LoadingState(Status.FAILED, msg)
    }
}
