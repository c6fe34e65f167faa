package ru.belrolia.riadata.settings.consts

/**
 * The screens SettingsActivityComposable opens with (start(parent, id) passes the ordinal as "req_code"; with none,
 * the first: the main settings).
 */
enum class SettingsFragmentId { MAIN, ACCOUNT, REQUEST_SIGN_IN, REQUEST_SIGN_UP, RECOVER_PASSWORD, SUPPORT, NOTIFICATIONS }
