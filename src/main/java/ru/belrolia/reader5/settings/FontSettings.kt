package ru.belrolia.reader5.settings

/** The text sizes the font slider steps through (the slider's value is the index), each with its scale. */
enum class RiaFontSize(val scale: Float) { NORMAL(1f), LARGE(1.15f), LARGER(1.3f), LARGEST(1.45f) }

/** The chosen text size ("font_size", the font slider's value). */
val riaFontSize: RiaFontSize
    get() = RiaFontSize.values()[prefs().getFloat(FONT_SIZE, 0f).toInt().coerceIn(0, RiaFontSize.values().size - 1)]

/** Set when the reader changed the text size or the list font setting. */
var riaFontChangedFlag = false
