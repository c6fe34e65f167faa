package ru.belrolia.riadata.settings.di.internal

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import ru.belrolia.reader5.settings.data.repo.UserRepository

/**
 * The account view model of the Compose settings: the account calls of reader5's UserViewModel (log in, register,
 * recover, profile, log out, delete). Koin holds one instance, shared by SettingsActivityComposable (which shows its
 * loading state) and the screens it hosts.
 */
class UserViewModel(repo: UserRepository, retrofit: Retrofit, okHttpClient: OkHttpClient) :
    ru.belrolia.reader5.settings.data.view.UserViewModel(repo, retrofit, okHttpClient)
