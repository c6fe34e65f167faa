package ru.belrolia.radioSp21.settings.main

/** The social networks of the main settings' row, each with the site its button opens. */
enum class SocialNetName(val url: String) {
    Telegram("https://t.me/"),
    Vk("https://vk.com/"),
    RuTube("https://rutube.ru/"),
    Dzen("https://dzen.ru/"),
    Ok("https://ok.ru/"),
    TikTok("https://www.tiktok.com/"),
}
