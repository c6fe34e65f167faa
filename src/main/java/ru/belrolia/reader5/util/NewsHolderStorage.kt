package ru.belrolia.reader5.util

/** News items kept by key while the main screen lives; cleared when it is destroyed. */
object NewsHolderStorage {
    private val holders = HashMap<String, Any>()

    @JvmStatic
    fun clear() {
        holders.clear()
    }
}
