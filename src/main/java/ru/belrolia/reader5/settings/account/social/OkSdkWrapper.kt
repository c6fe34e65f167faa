/*
 * A singleton whose login and activity-result entry points take their arguments and return without
 * doing anything, since both bodies are empty.
 */
package ru.belrolia.reader5.settings.account.social

import android.app.Activity
import android.content.Intent
import com.AccessTokenListener

object OkSdkWrapper {

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent){
    }

    fun onLoginClicked(context: Activity, accessTokenListener: AccessTokenListener){
    }


}
