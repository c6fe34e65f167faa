package com

import androidx.lifecycle.Observer
import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionModel
import ru.belrolia.reader5.adapter.EditionsAdapter

/** Puts the loaded editions into the picker's adapter. */
class EditionsAdapterObserver(private val adapter: EditionsAdapter) : Observer<EditionModel> {
    override fun onChanged(value: EditionModel) {
        adapter.setItems(value.editionItems)
    }
}
