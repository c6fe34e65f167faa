package ru.belrolia.riadata.settings.utils

import android.content.Context

/** A string resource by id ("" when there is none). */
fun getStringById(context: Context, id: Int): String =
    try {
        context.getString(id)
    } catch (e: android.content.res.Resources.NotFoundException) {
        ""
    }
