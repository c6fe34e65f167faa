package com

/** A privacy-terms version in the form it is compared in. */
object ScopeHelper {
    @JvmStatic
    fun normalize(version: String?): String? = version?.trim()
}
