package ru.belrolia.reader5.settings.account

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import ru.belrolia.reader.R
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader5.settings.data.model.UserResp
import ru.belrolia.reader5.settings.prefs
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper

/**
 * Looks up a drawable id by its field name through reflection; -1 means no such field. The
 * argument to getInt is ignored because R fields are static.
 */
fun <T : Class<R.drawable>> T.getId(resourceName: String): Int {
    return try {
        val idField = getDeclaredField(resourceName)
        idField.getInt(idField)
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }
}

fun getInitials(firstLastUserName: String): String {
    val str = StringBuilder()
    // Splits on single spaces, so "anna ivanova" gives "A.I.". An empty name, or two spaces in a
    // row, leaves an empty part and it[0] throws.
    val chars = firstLastUserName.split(" ")

    chars.forEach {
        str.append(it[0].toUpperCase()).append(".")
    }

    return str.toString()
}

fun <T : Class<R.string>> T.getStrId(resourceName: String): Int {
    return try {
        val idField = getDeclaredField(resourceName)
        idField.getInt(idField)
    } catch (e: Exception) {
        e.printStackTrace()
        -1
    }
}

fun getStringById(intResId: Int): String {
    // -1 is the not-found value from getStrId, so it maps to an empty string instead of calling
    // getString.
    if (intResId != -1) {
        return ReaderApp.getInstance().resources.getString(intResId)
    }
    return ""
}

fun setupAccountUserImage(avatarUrl: String?, avatarImageView: ImageView, initialsTextView: TextView) {
    // With no URL the avatar view is left untouched.
    if (!avatarUrl.isNullOrEmpty()) {
        ImageLoader.getInstance().displayImage(avatarUrl,
                avatarImageView,
                ImageLoaderHelper.getInstance().roundedAvatarImage,
                object : ImageLoadingListener {
                    override fun onLoadingCancelled(imageUri: String?, view: View?) {}

                    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {}

                    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {}

                    override fun onLoadingStarted(imageUri: String?, view: View?) {}
                })
    }
}

fun setupBaseUserInfoFromCache(initialsTextView: TextView,
                               userFirstLastName: TextView,
                               userEmail: TextView,
                               avatarImageView: ImageView): Boolean {
    // A missing value makes the cast throw a NullPointerException
    val userName: String = prefs().getString("user_name", "") as String

    var result = false

    // Returns true only when a cached user name exists. Email and avatar are read only then.
    if (userName.isNotEmpty()) {
        result = true
        userFirstLastName.text = userName
        userEmail.text = prefs().getString("user_email", "") as String

        setupAccountUserImage(prefs().getString("user_avatar_url", "") as String,
                avatarImageView,
                initialsTextView)
    }

    return result
}

fun setupBaseUserInfoFromServer(account: UserResp,
                                initialsTextView: TextView,
                                userFirstLastName: TextView,
                                userEmail: TextView,
                                avatarImageView: ImageView) {

    userFirstLastName.text = account.user.displayName
    userEmail.text = account.user.email

    setupAccountUserImage(account.user.avatarUrl,
            avatarImageView,
            initialsTextView)
}

/**
 * Resolves a string resource by field name, or "" when the name is unknown.
 */
fun getStringById(resId: String) = getStringById(R.string::class.java.getStrId(resId))

fun getAvatarUserPlaceHolder() = R.drawable.ic_photo_profile_placeholder
