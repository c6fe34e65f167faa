/*
 * Immutable event that carries one integer main feed mode, set once in the constructor.
 */
package ru.belrolia.reader4.event;

public final class ChangeMainFeedAppearanceEvent extends BaseEvent {

    private final int mainFeedMode;

    public ChangeMainFeedAppearanceEvent(int mainFeedMode) {
        this.mainFeedMode = mainFeedMode;
    }

    public final int getMainFeedMode() {
        return this.mainFeedMode;
    }
}
