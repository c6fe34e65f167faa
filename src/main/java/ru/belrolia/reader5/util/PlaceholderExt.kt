package ru.belrolia.reader5.util

import android.widget.ImageView
import com.DeviceLayoutHelper

/** A stub image's height: a small card's or a big card's (16:9 of the screen width). */
fun setupLayoutParamsForPlaceholder(imageView: ImageView, isSmall: Boolean) {
    val params = imageView.layoutParams ?: return
    val width = imageView.resources.displayMetrics.widthPixels
    params.height = if (isSmall) DeviceLayoutHelper.dpToPx(80) else width * 9 / 16
    imageView.layoutParams = params
}
