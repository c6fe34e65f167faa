package ru.belrolia.fullscreenplayer

/** Whether the video last tapped is still being opened (PROCESSING) or has been handed on (DONE). */
enum class LatestVideoOpenUiState { PROCESSING, DONE }
