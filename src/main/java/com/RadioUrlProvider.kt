package com

import android.net.Uri
import ru.belrolia.reader4.data.ApiClient

/**
 * The radio stream's address. The catalog's radio item (from the news backend) gives it relative
 * to the backend, whose base URL is the app's setting; an absolute address is kept as it is.
 */
class RadioUrlProvider {
    fun getUrl(streamUrl: String): String =
        if (Uri.parse(streamUrl).isAbsolute) streamUrl else ApiClient.url(streamUrl)
}
