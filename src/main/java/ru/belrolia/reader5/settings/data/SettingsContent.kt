package ru.belrolia.reader5.settings.data

import com.LinkRegistry
import java.io.IOException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

private val contents = ConcurrentHashMap<Int, String>()

/**
 * The content (HTML) of the page whose address the state gives under this key; null when it gives
 * none or the page cannot be loaded. Blocks: call it off the main thread.
 */
fun retrieverSettingsContent(type: Int): String? {
    contents[type]?.let { return it }
    val url = LinkRegistry.lookup(type) ?: return null
    return try {
        URL(url).readText().also { contents[type] = it }
    } catch (e: IOException) {
        null
    }
}
