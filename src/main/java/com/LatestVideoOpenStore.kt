package com

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.belrolia.fullscreenplayer.LatestVideoOpenUiState

/** The opening state of the video last tapped in an article; media rows show a progress meanwhile. */
class LatestVideoOpenStore private constructor() {
    private val state = MutableStateFlow(LatestVideoOpenUiState.DONE)
    val uiState: StateFlow<LatestVideoOpenUiState> get() = state

    fun update(newState: LatestVideoOpenUiState) {
        state.value = newState
    }

    companion object {
        @JvmStatic
        val instance = LatestVideoOpenStore()
    }
}
