/*
 * Contract for fetching on-air models and handing the result to the given callback.
 */
package ru.belrolia.riadata.core.model.onair;

public interface IOnAirRepository {
    void getOnAirModels(ICallbackOnAirRepository callbackOnAirRepository);
}
