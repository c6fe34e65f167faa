package ru.belrolia.radioSp21.obsolete.settings.data.edition

import com.dordeza.sputnik.R
import ru.belrolia.reader5.data.language.Edition

/** The regions of the edition picker ("short / additional" name) and their editions; ids match the backend's. */
enum class EditionRegion(val nameId: Int, val editions: List<Edition>) {
    INTERNATIONAL(R.string.edition_region_international, listOf(
        Edition("en", "en", R.string.edition_name_en, "en"),
        Edition("es", "es", R.string.edition_name_es, "es"),
    )),
    MIDDLE_EAST(R.string.edition_region_middle_east, listOf(
        Edition("ar", "ar", R.string.edition_name_ar, "ar"),
    )),
}
