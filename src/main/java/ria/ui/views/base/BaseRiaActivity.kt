package ria.ui.views.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import ru.belrolia.reader5.activity.BaseBestActivity

/**
 * Base of the sp21 screens: the status bar takes the colour a subclass names, and the night mode
 * follows the system setting unless a subclass turns that off.
 */
open class BaseRiaActivity : BaseBestActivity() {

    open fun getStatusBarColorId(): Int = android.R.color.black

    open fun darkModeFollowSystem(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        if (darkModeFollowSystem()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, getStatusBarColorId())
    }
}
