/*
 * Single-method listener through which the loaded editions are handed back.
 */
package com

import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionModel

fun interface EditionsCallback {
    fun onEditionsLoaded(model: EditionModel)
}
