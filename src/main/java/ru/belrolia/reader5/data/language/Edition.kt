package ru.belrolia.reader5.data.language

/** An edition: its id, the value saved when it is chosen, its name string and its language. */
data class Edition(val editionId: String, val editionValue: String, val nameId: Int, val language: String) {
    companion object {
        /** The edition with this id among all regions' editions, or null. */
        @JvmStatic
        fun getEditionById(editionId: String): Edition? =
            ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionRegion.values()
                .flatMap { it.editions }.firstOrNull { it.editionId == editionId }
    }
}
