package ru.belrolia.reader5.settings.main

/*
 * The web pages of the settings, each the page whose address the state gives under its key (the
 * keys that gate their rows on the main settings screen).
 */

class FragmentSettingsPrivacy : FragmentSettingsWebViewBase() {
    override fun typeUrlSource() = 90
}

class FragmentSettingsCookiePolicy : FragmentSettingsWebViewBase() {
    override fun typeUrlSource() = 430
}

class FragmentSettingsFeedback : FragmentSettingsWebViewBase() {
    override fun typeUrlSource() = 440
}

class FragmentSettingsRules : FragmentSettingsWebViewBase() {
    override fun typeUrlSource() = 370
}

class FragmentSettingsTerms : FragmentSettingsWebViewBase() {
    override fun typeUrlSource() = 450
}
