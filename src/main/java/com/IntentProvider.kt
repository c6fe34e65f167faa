package com

import android.content.Context
import android.content.Intent
import ru.belrolia.sp21.ui.activity.PlayerActivity

/** The screen the media session opens (its notification's tap): the player screen. */
class IntentProvider(private val context: Context) {
    fun getIntent(): Intent? = Intent(context, PlayerActivity::class.java)
}
