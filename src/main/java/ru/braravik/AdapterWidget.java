package ru.braravik;

/** A view that shows the data of one adapter and is told when it changes. */
public interface AdapterWidget<T> {
    void setAdapter(T aAdapter);

    T getAdapter();

    void handleDataChanged();
}
