package ru.belrolia.radioSp21.obsolete.settings.data.edition

import ru.belrolia.reader5.data.language.Edition
import ru.belrolia.sp21.data.edition.EditionItem

/** A row of the edition picker: the top decor, a region title, or an edition. */
interface IEditionItem {
    companion object {
        @JvmStatic
        fun createRegionItem(id: String, shortName: String, additionalName: String): IEditionItem =
            EditionRegionItem(id, shortName, additionalName)

        @JvmStatic
        fun createEditionItem(edition: Edition): IEditionItem = EditionItem(EditionItem.EditionWrap(edition))
    }
}

data class EditionRegionItem(val id: String, val shortName: String, val additionalName: String) : IEditionItem

data class EditionTopDecorItem(val time: Long) : IEditionItem

/** The editions to choose from, in the picker's order. */
class EditionModel {
    val editionItems = ArrayList<IEditionItem>()
}
