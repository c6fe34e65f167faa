/*
 * Loads the catalog from the repository on a background thread and publishes both the catalog and
 * the load's state as LiveData for the screen to observe.
 */
package ru.belrolia.reader5.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.belrolia.radioSp21.data.LoadingState
import ru.belrolia.reader5.data.catalog.CatalogModel
import ru.belrolia.reader5.repository.ICatalogRepository
import java.util.concurrent.Executors

/** The catalog screen's data: update() loads it from the repository off the main thread. */
class CatalogViewModel(private val repo: ICatalogRepository) : ViewModel() {
    private val _catalog = MutableLiveData<CatalogModel>()
    private val _loadingState = MutableLiveData<LoadingState>()
    /**
     * One worker thread, so repeated update() calls queue up and run one after another.
     */
    private val executor = Executors.newSingleThreadExecutor()

    val catalog: LiveData<CatalogModel> get() = _catalog
    val loadingState: LiveData<LoadingState> get() = _loadingState

    fun update() {
        // Set directly, so update() must be called on the main thread; the worker can only post.
        _loadingState.value = LoadingState.loading()
        executor.execute {
            val model = repo.getCatalog()
            if (model != null) {
                _catalog.postValue(model)
                _loadingState.postValue(LoadingState.loaded())
            } else {
                _loadingState.postValue(LoadingState.error("catalog not loaded"))
            }
        }
    }

    override fun onCleared() {
        // Lets an already queued load still run but accepts no new ones.
        executor.shutdown()
        super.onCleared()
    }
}
