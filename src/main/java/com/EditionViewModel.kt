package com

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionModel

/** The edition picker's data: update() loads the editions from the repository. */
class EditionViewModel(private val repo: IEditionRepository) : ViewModel(), EditionsCallback {
    val editionsObserver = MutableLiveData<EditionModel>()

    fun update() = repo.getEditionsModel(this)

    override fun onEditionsLoaded(model: EditionModel) {
        editionsObserver.value = model
    }
}
