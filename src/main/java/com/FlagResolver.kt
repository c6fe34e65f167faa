package com

import com.dordeza.sputnik.R
import ru.belrolia.reader5.data.language.Edition

/** The flag shown beside an edition's name. */
object FlagResolver {
    @JvmStatic
    fun flagResource(edition: Edition): Int = R.drawable.edition_flag
}
