/*
 * Contract that settings screens use to reach their host, implemented by ProfileProviderActivity.
 */
package ru.belrolia.reader5.settings

import ru.belrolia.reader5.settings.data.view.UserViewModel

interface UserProfileApiProvider {

    fun userViewModel(): UserViewModel
    fun showErrMessage(errorParam: String)
    fun showLoading(show: Boolean)

    fun sendFeedback(email: String, msg: String)
}
