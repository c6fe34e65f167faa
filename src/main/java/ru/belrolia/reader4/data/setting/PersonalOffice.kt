/*
 * Holds the personal office answers as immutable value classes: a log-in token, a downloaded
 * profile, and each call's list of errors. Every property has a default, so each class can be
 * built with no arguments.
 */
package ru.belrolia.reader4.data.setting

/** The personal office's answers: the log-in token, the profile, and their errors. */

data class PersonalOfficeLoginResponse(val token: String = "")

data class PersonalOfficeLoginError(val title: String = "", val code: String = "")

/**
 * errors defaults to null, not an empty list.
 */
data class PersonalOfficeLoginErrors(val errors: List<PersonalOfficeLoginError>? = null)

data class PersonalOfficeDownloadProfile(
    val profileId: String = "",
    val displayName: String = "",
    val email: String = "",
    val avatarUrl: String = "",
)

data class PersonalOfficeDownloadProfileResponse(val profile: PersonalOfficeDownloadProfile? = null)

data class PersonalOfficeDownloadProfileError(val title: String = "", val detail: String = "")

data class PersonalOfficeDownloadProfileErrors(val errors: List<PersonalOfficeDownloadProfileError>? = null)
