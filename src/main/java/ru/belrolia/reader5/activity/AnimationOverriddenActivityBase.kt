/*
 * Activity base that plays the same fade transition when the screen opens and when it finishes.
 */
package ru.belrolia.reader5.activity

import android.os.Bundle

import ru.belrolia.reader.R

open class AnimationOverriddenActivityBase : BaseBestActivity() {
    override fun finish() {
        super.finish()
        // Must come after super.finish, because the call sets the transition for the finish that
        // was just requested.
        overridePendingTransition(R.anim.best_fadein, R.anim.best_fadeout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.best_fadein, R.anim.best_fadeout)
    }
}
