package ru.belrolia.reader4.event.settings

import ru.belrolia.reader4.event.BaseEvent

/** The profile download ended. */
class DoProfileDownloaded(
    val isDone: Boolean,
    val profileId: String?,
    val name: String?,
    val email: String?,
    val photo: String?,
    val responseCode: Int,
    val error: String?,
) : BaseEvent()

/** The log-in request ended. */
class DoLoginSent(val isSuccess: Boolean, val isSocial: Boolean, val errorCode: String?, val errorMessage: String?) : BaseEvent()
