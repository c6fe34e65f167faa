package com

import android.app.Application
import com.dordeza.sputnik.R
import org.koin.core.context.GlobalContext
import ru.belrolia.riadata.core.model.Media

/**
 * The catalog's radio row: its click plays the live stream through the app's player (MusicService's
 * session); a second click on the same stream stops or pauses it.
 */
class RadioPlayer(private val app: Application) {
    fun play(streamUrl: String) {
        val url = GlobalContext.get().get<RadioUrlProvider>(RadioUrlProvider::class, null, null).getUrl(streamUrl)
        val media = Media(url, "", url, url, 0, app.getString(R.string.text_value_radio_notification), "", "", "", 0, 0, "")
        MediaWrapperStorageProvider.getStorage().onPlayButtonClick(true, media, null, null, app)
    }
}
