package com

import androidx.compose.runtime.Composable
import ru.belrolia.composable.settings.ui.main.SettingsMainSocialNetButtonsRow

/** The social networks' row as a fragment's content, on the main settings' view model. */
object SocialButtons {
    fun content(): @Composable () -> Unit = { SettingsMainSocialNetButtonsRow(org.koin.core.context.GlobalContext.get().get<SettingsViewModel>()) }
}
