package ru.belrolia.reader5.settings.data

import com.AuthChecker

/** The issuer the account calls are made for: the chosen edition's (from the loaded state). */
fun issuer(): String = AuthChecker.getIssuer() ?: ""
