package ru.belrolia.riadata.core.model.onair;

/** What is on air: the model the on-air repository hands to its callback. */
public interface IOnAirModel {
}
