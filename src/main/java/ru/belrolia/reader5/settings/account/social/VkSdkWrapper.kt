/*
 * A singleton whose login and auth-result entry points take their arguments and return without
 * doing anything, since both bodies are empty.
 */
package ru.belrolia.reader5.settings.account.social

import android.content.Context
import android.content.Intent
import com.AccessTokenListener

object VkSdkWrapper {

    fun vkAuthResProcess(requestCode: Int, resultCode: Int, intent: Intent?){
    }

    fun onLoginClicked(context: Context, accessTokenListener: AccessTokenListener){
    }
}
