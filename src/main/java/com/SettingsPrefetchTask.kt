package com

import ru.belrolia.reader5.settings.data.retrieverSettingsContent

/** Loads a settings page's content (by its state key) in the background, so that it is ready when shown. */
class SettingsPrefetchTask {
    fun execute(type: Int) {
        Thread { retrieverSettingsContent(type) }.start()
    }
}
