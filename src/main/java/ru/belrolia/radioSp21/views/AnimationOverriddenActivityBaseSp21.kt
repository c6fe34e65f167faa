package ru.belrolia.radioSp21.views

import android.os.Bundle
import com.dordeza.sputnik.R
import ru.belrolia.reader5.ui.activity.AnimationOverriddenActivityBase

/** The sp21 screens' fade in and out, over the status-bar base (no system dark mode). */
open class AnimationOverriddenActivityBaseSp21 : AnimationOverriddenActivityBase() {
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.best_fadein, R.anim.best_fadeout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.best_fadein, R.anim.best_fadeout)
    }
}
