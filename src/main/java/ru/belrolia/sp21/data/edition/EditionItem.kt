package ru.belrolia.sp21.data.edition

import ru.belrolia.radioSp21.obsolete.settings.data.edition.IEditionItem
import ru.belrolia.reader5.data.language.Edition

/** An edition row of the picker. */
data class EditionItem(val editionWrap: EditionWrap) : IEditionItem {
    data class EditionWrap(val edition: Edition)
}
