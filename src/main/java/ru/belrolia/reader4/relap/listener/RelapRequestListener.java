package ru.belrolia.reader4.relap.listener;

/** Told how a recommendation request ended. */
public interface RelapRequestListener {
    void onSuccess();

    void onError(String errorMessage);
}
