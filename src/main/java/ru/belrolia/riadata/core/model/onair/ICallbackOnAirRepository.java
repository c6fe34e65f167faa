/*
 * Callback through which an on-air repository reports a loading state with a model, or with a
 * failure cause.
 */
package ru.belrolia.riadata.core.model.onair;

import ru.belrolia.riadata.core.model.LoadingState;

public interface ICallbackOnAirRepository {

    void onResponse(LoadingState state, IOnAirModel model);

    void onFailure(LoadingState state, IOnAirModel model, Throwable t);

}
