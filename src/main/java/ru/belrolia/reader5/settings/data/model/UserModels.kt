package ru.belrolia.reader5.settings.data.model

/** A linked social network of an account. */
data class Provider(val id: String = "")

/** An account as the backend returns it. */
data class User(
    val id: String = "",
    val email: String = "",
    val displayName: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val avatarUrl: String = "",
    val confirmed: Boolean = false,
    val providers: List<Provider> = emptyList(),
)

data class UserResp(val user: User)

/** One error of a failed account call: its HTTP status and its code (e.g. "wrong-password"). */
data class UserRespErr(val status: String = "", val code: String = "")

data class UserRespErrBody(val errors: List<UserRespErr>? = null)

/** The answer to log-in, registration and account calls: the login token, or errors. */
data class AuthResp(val token: String?, val errors: List<UserRespErr>?)
