/*
 * Holds the news screen's data as two LiveData streams, a loading state and the current news
 * model, and fetches through an INewsRepository with itself as the callback. Each request first
 * sets the loading state, then the repository reports back through onResponse or onFailure, which
 * publish the model and then the final state. LiveData.setValue must run on the main thread, so
 * these callbacks are expected there.
 */
package ru.belrolia.reader5.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ru.belrolia.radioSp21.data.LoadingState;
import ru.belrolia.reader5.data.INewsModel;
import ru.belrolia.reader5.repository.news.ICallbackNewsRepository;
import ru.belrolia.reader5.repository.news.INewsRepository;

public final class NewsViewModel extends ViewModel implements ICallbackNewsRepository {
    private final INewsRepository repo;
    private final MutableLiveData<LoadingState> _loadingState;
    private final MutableLiveData<INewsModel> _newsModel;
    public static final int $stable = 8;
    
    public NewsViewModel(INewsRepository repo) {
        super();
        this.repo = repo;
        _loadingState = new MutableLiveData<>();
        _newsModel = new MutableLiveData<>();
    }
    
    public final LiveData<LoadingState> getLoadingState() {
        return _loadingState;
    }
    
    public final LiveData<INewsModel> getNewsModel() {
        return _newsModel;
    }
    
    /**
     * Differs from update only in passing true rather than false as the second argument of
     * getNewsModels.
     */
    public final void nextPage(String feedId, boolean isOpenedFromPush) {
        _loadingState.setValue(LoadingState.Companion.loading());
        repo.getNewsModels(feedId, true, isOpenedFromPush, this);
    }
    
    public final void update(String feedId, boolean isOpenedFromPush) {
        _loadingState.setValue(LoadingState.Companion.loading());
        repo.getNewsModels(feedId, false, isOpenedFromPush, this);
    }
    
    @Override
    public void onFailure(LoadingState state, INewsModel response, Throwable t) {
        // The model is set before the state, so an observer reacting to the error state already
        // sees the response. The incoming state argument is not used and is replaced by an error
        // built from the throwable's message.
        _newsModel.setValue(response);
        _loadingState.setValue(LoadingState.Companion.error(t.getMessage()));
    }
    
    @Override
    public void onResponse(LoadingState state, INewsModel response) {
        _newsModel.setValue(response);
        _loadingState.setValue(state);
    }
}
