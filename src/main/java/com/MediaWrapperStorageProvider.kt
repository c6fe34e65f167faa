package com

import org.koin.core.context.GlobalContext

/** The app's one MediaWrapperStorage, from the DI container. */
object MediaWrapperStorageProvider {
    @JvmStatic
    fun getStorage(): MediaWrapperStorage = GlobalContext.get().get(MediaWrapperStorage::class, null, null)
}
