package com

/** The privacy-terms version the reader accepted (null when none). */
object Sp21AuthStorage {
    @JvmStatic
    fun getAuthVersionAccepted(): String? = AuthTokenStore.get(RtlChecker.getAuthKey())
}
